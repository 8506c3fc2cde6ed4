package app.ui.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.pribenia.danamega.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AesUtils;
import app.util.ToastUtils;

@RunWith(RobolectricTestRunner.class)
public class ExploreTmpTest extends AppTestBase {

    @Test
    public void explore() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingController c = new LoadingController();
        c.show(a);
        c.show(a);
        System.out.println("X showing " + ShadowDialog.getLatestDialog().isShowing());
        c.dismiss(a);
        System.out.println("X after1 " + ShadowDialog.getLatestDialog().isShowing());
        c.dismiss(a);
        System.out.println("X after2 " + ShadowDialog.getLatestDialog().isShowing());
        c.show(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        System.out.println("X t29 " + ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("X t31 " + ShadowDialog.getLatestDialog().isShowing());
        ToastUtils.showShortToast("hello");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("X toast " + ShadowToast.getTextOfLatestToast() + " " + ShadowToast.getLatestToast());
        String enc = AesUtils.encrypt("0123456789abcdef", "secret");
        System.out.println("X aes " + enc + " -> " + AesUtils.decrypt("0123456789abcdef", enc));
        boolean[] done = {false};
        SuccessDialogController.getInstance().show(a, "Ok", () -> done[0] = true);
        System.out.println("X success " + ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 20 && !done[0]; i++) settle(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("X success after " + ShadowDialog.getLatestDialog().isShowing() + " done " + done[0]);
    }
}
