/*
 * Robolectric tests for the device, scene and face-event reports that the app sends to the test
 * server for a signed-in user. Each report is read back from the server's recorded list by
 * matching the user's uid and taking the newest one. The first test launches OpeningActivity after
 * setting the cached consent values and a simulated GPS location. The second test calls the scene
 * and face reporters directly, first without location access and then after granting it.
 */
package app.device.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.act.OpeningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.report.scene.SceneLocationReporter;
import app.device.report.scene.SceneType;
import app.util.UserCache;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest extends AppTestBase {

    /**
     * Scans from the end so that the newest report for uid wins over older ones left by earlier
     * calls. Returns null when nothing matches, and the waitUntil conditions test for that null.
     */
    private static JSONObject last(java.util.List<JSONObject> records, String uid) {
        for (int i = records.size() - 1; i >= 0; i--) if (uid.equals(records.get(i).getString("uid"))) return records.get(i);
        return null;
    }

    /** Location permission and a last known fix, as the launcher asks for. */
    private static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        // The second test calls this only after its first scene report, which is why that report
        // is asserted to carry no latitude key.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @Test
    public void aSignedInLaunchReportsTheDeviceWithItsLocation() {
        String uid = signIn("8132000001").getUid();
        // Both cached values are set before OpeningActivity starts, so the launch reaches the
        // device report. PermissionUtilsTest sets the same pair before opening.
        UserCache.put("agreePrivate", true);
        UserCache.put("VersionCode", 2);
        locate();
        Robolectric.buildActivity(OpeningActivity.class).setup();
        waitUntil(() -> last(server.deviceReports(), uid) != null);
        JSONObject device = last(server.deviceReports(), uid);
        assertEquals(android.os.Build.MODEL, device.getString("model"));
        // The expected coordinates are the ones simulated in locate, compared to within 1e-6.
        assertEquals(-6.2, device.getDoubleValue("latitude"), 1e-6);
        assertEquals(106.8, device.getDoubleValue("longitude"), 1e-6);
    }

    @Test
    public void scenesAndFaceEventsCarryWhatTheCallerNames() {
        String uid = signIn("8132000002").getUid();
        long start = System.currentTimeMillis() - 5000;
        // start is five seconds back, so the end_time assertion below needs a time later than it.
        // Location has not been granted yet, so no latitude key is expected.
        SceneLocationReporter.reportSceneNow(SceneType.Contact, "101", start);
        waitUntil(() -> last(server.sceneReports(), uid) != null);
        JSONObject scene = last(server.sceneReports(), uid);
        assertEquals("Contact", scene.getString("scene"));
        assertEquals("101", scene.getString("product_id"));
        assertEquals(start, scene.getLongValue("start_time"));
        assertTrue(scene.getLongValue("end_time") > start);
        assertFalse(scene.containsKey("latitude"));

        locate();
        // A null product id is expected to reach the server as an empty string, as asserted below.
        SceneLocationReporter.requestLocationThenReport(SceneType.Push, null, 0L, 0L);
        // The condition reads the newest report's scene, so it holds only once the Push report has
        // replaced the Contact one as the latest for this uid.
        waitUntil(() -> "Push".equals(last(server.sceneReports(), uid).getString("scene")));
        scene = last(server.sceneReports(), uid);
        assertEquals("", scene.getString("product_id"));
        assertTrue(scene.getLongValue("end_time") > start);
        assertEquals(-6.2, scene.getDoubleValue("latitude"), 1e-6);

        DeviceReporter.uploadKeyValue("fix_face_fail", "Gagal");
        waitUntil(() -> last(server.faceEvents(), uid) != null);
        assertEquals("Gagal", last(server.faceEvents(), uid).getString("value"));
    }
}
