package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.pribenia.danamega.AppTestBase;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest extends AppTestBase {

    @Test
    public void explore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> granted = new ArrayList<>();
        PermissionUtils.requestPermissions(activity, granted::addAll, Manifest.permission.CAMERA);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        System.out.println("STARTED " + shadowOf(app).peekNextStartedActivity());
        Activity bridge = startNext();
        System.out.println("BRIDGE " + bridge + " asked " + java.util.Arrays.toString(shadowOf(bridge).getLastRequestedPermission().requestedPermissions));
        ((BridgeActivity) bridge).onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        settle(1000);
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog() + " granted " + granted);
    }
}
