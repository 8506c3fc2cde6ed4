/*
 * Robolectric tests for the permission flow run through the bridge that AppTestBase binds. A
 * denial with rationale leads to a TipsDialog2 that asks again. A denial without rationale counts
 * as always denied and leads to a dialog that opens this app's details settings. A grant calls
 * back with the granted permissions. The flow is driven from OpeningActivity's launch and from a
 * bare Activity calling PermissionUtils.requestPermissions.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.pribenia.common.R;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.act.LoginActivity;
import com.pribenia.danamega.components.page.act.OpeningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.base.view.dialog.TipsDialog2;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();

    /** Denies the request; without rationale the permission counts as always denied. */
    Dialog deny(boolean rationale, String... permissions) {
        // The rationale flag is set for each permission before the request is denied, so it
        // decides which dialog follows.
        for (String p : permissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        answerPermissionRequest(false);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog2 && ShadowDialog.getLatestDialog().isShowing());
        while (shadowOf(app).getNextStartedActivity() != null) ; // the bridge's own system request
        return ShadowDialog.getLatestDialog();
    }

    static String right(Dialog d) {
        return ((TextView) d.findViewById(R.id.btnRight)).getText().toString();
    }

    /**
     * Checks the settings dialog's text, clicks its button and expects an activity started for
     * result with the app details settings action and a package: URI for this app. It drops the
     * extra intent recorded on the application, then returns the for-result record so a result can
     * be fed back.
     */
    ShadowActivity.IntentForResult toSettings(Activity activity, Dialog settings) {
        assertEquals("Pergi ke mengatur", right(settings));
        assertEquals("Mohon berikan secara manual Dana Pinjam Akses ke izin Anda",
                ((TextView) settings.findViewById(R.id.tvContent)).getText().toString());
        settings.findViewById(R.id.btnRight).performClick();
        assertFalse(settings.isShowing());
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sent.intent.getAction());
        assertEquals("package:" + app.getPackageName(), sent.intent.getDataString());
        shadowOf(app).getNextStartedActivity();
        return sent;
    }

    @Test
    public void openingAsksAgainAfterDenialAndSendsToSettingsWhenAlwaysDenied() {
        // Both cached values and location being on are set before the launch, so OpeningActivity
        // goes on to ask for its permissions.
        UserCache.put("agreePrivate", true);
        UserCache.put("VersionCode", 2);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        bindPermissionBridge();
        OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();

        Dialog ask = deny(true, opening.permissions);
        assertEquals("Mengizinkan", right(ask));
        assertFalse("cancelable false", shadowOf(ask).isCancelable());
        ask.findViewById(R.id.btnRight).performClick();

        // The second denial comes without rationale, so it is treated as always denied and leads
        // to settings.
        ShadowActivity.IntentForResult sent = toSettings(opening, deny(false, opening.permissions));
        // The permissions are granted before the settings result comes back. The launch therefore
        // continues to LoginActivity even though the result is RESULT_CANCELED.
        shadowOf(app).grantPermissions(opening.permissions);
        shadowOf(opening).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                && LoginActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void screensRequestExitsOnDenialOffersSettingsWhenAlwaysDeniedAndCallsBackWhenGranted() {
        bindPermissionBridge();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> granted = new ArrayList<>();
        Runnable ask = () -> PermissionUtils.requestPermissions(screen, granted::addAll, Manifest.permission.CAMERA);

        ask.run();
        Dialog retry = deny(true, Manifest.permission.CAMERA);
        assertEquals("Mengizinkan", right(retry));
        // The left button declines. The dialog closes and nothing new starts within 100 ms, so the
        // screen stops asking.
        retry.findViewById(R.id.btnLeft).performClick();
        assertFalse(retry.isShowing());
        settle(100);
        assertNull("asks no more", shadowOf(app).peekNextStartedActivity());

        ask.run();
        toSettings(screen, deny(false, Manifest.permission.CAMERA));

        // The third request is granted, and the callback receives exactly the requested
        // permission.
        ask.run();
        answerPermissionRequest(true);
        waitUntil(() -> !granted.isEmpty());
        assertEquals("[android.permission.CAMERA]", granted.toString());
        assertFalse(PermissionUtils.hasMissingPermissions(screen, Manifest.permission.CAMERA));
    }
}
