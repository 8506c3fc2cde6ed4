/*
 * Robolectric tests for the app's dialogs and toasts. They cover LoadingController's counted show
 * and dismiss with its 30-second timeout, SuccessDialogController replacing one dialog with
 * another and calling its listener after the animation, TipsDialog's builder options and buttons,
 * and ToastUtils's centred toast with its enable switch. Time moves by idling the main looper, so
 * timeouts pass without real waiting.
 */
package app.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.pribenia.common.R;
import com.pribenia.danamega.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.base.view.dialog.TipsDialog;
import app.util.ToastUtils;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppTestBase {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by whole seconds, running the tasks that fall due.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loadingIsCountedTimesOutAndIsReleased() {
        Activity a = activity();
        LoadingController loading = new LoadingController();
        loading.show(a);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each show raises a count and reuses the one dialog. Each dismiss lowers the count, and
        // the dialog closes only when it reaches zero.
        loading.show(a);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(shadowOf(dialog).isCancelable());
        loading.dismiss(a);
        assertTrue(dialog.isShowing());
        loading.dismiss(a);
        assertFalse(dialog.isShowing());
        // A third dismiss at a count of zero must not throw. The dialog is reused by the next
        // show.
        loading.dismiss(a);

        loading.show(a);
        assertTrue(dialog.isShowing());
        // The timeout runs 30 s from show: the dialog is still open at 29 s and closed at 30 s.
        idleFor(29);
        assertTrue(dialog.isShowing());
        idleFor(1);
        assertFalse(dialog.isShowing());

        // The sequence is show at 0 s, dismiss at 20 s, show again. The dialog is still open 40 s
        // after the first show, so the second show restarts the 30 s timer.
        loading.show(a);
        idleFor(20);
        loading.dismiss(a);
        loading.show(a);
        idleFor(20);
        assertTrue(dialog.isShowing());
        // release closes the dialog even though the count is still one.
        loading.release();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void successPlaysOnceClosesThenCallsTheListener() {
        Activity a = activity();
        List<Boolean> calls = new ArrayList<>();
        // The listener records whether the latest dialog is showing when it runs. The single false
        // expected below means the dialog closes before the listener is called.
        SuccessDialogController.getInstance().show(a, "Tersimpan", () -> calls.add(ShadowDialog.getLatestDialog().isShowing()));
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Tersimpan", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(shadowOf(first).isCancelable());
        // A second call closes the first dialog and shows a new one, and showSuccess supplies a
        // default text.
        SuccessDialogController.getInstance().showSuccess(a, () -> calls.add(ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertEquals("Berhasil diunggah", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        LottieAnimationView animation = dialog.findViewById(R.id.animation_view);
        // The Lottie composition loads asynchronously. Marking the drawable visible lets it run
        // under Robolectric, and the loop then idles in 100 ms steps, up to 2 s, until the
        // listener runs.
        waitUntil(() -> animation.getComposition() != null);
        animation.getDrawable().setVisible(true, false);
        for (int i = 0; i < 20 && calls.isEmpty(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(false), calls);
        // Five more seconds with no second call shows that the animation ends the dialog only
        // once.
        idleFor(5);
        assertEquals(1, calls.size());

        // Built without text, the dialog hides its content view.
        new SuccessDialog.Builder(a).build().show();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void tipsDialogShowsWhatIsSetAndItsButtonsClose() {
        Activity a = activity();
        List<View> clicked = new ArrayList<>();
        TipsDialog tips = new TipsDialog.TipsDialogBuilder(a).setTitle("Info").setTopButtonText("Ya")
                .setBottomButtonText("Nanti").setCloseVisible(true).setImageResId(R.drawable.ic_back)
                .setTopListener((d, v) -> clicked.add(v)).create();
        tips.show();
        assertEquals("Info", ((TextView) tips.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, tips.findViewById(R.id.tvContent).getVisibility());
        assertFalse(shadowOf(tips).isCancelable());
        ImageView image = tips.findViewById(R.id.ivImg);
        waitUntil(() -> image.getDrawable() != null);
        // The top button runs its listener without closing the dialog. The bottom button has no
        // listener yet closes it.
        tips.findViewById(R.id.btnTop).performClick();
        assertEquals(1, clicked.size());
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.btnBottom).performClick();
        assertFalse(tips.isShowing());

        // The image URL targets port 1 on the local host, so no image is expected to arrive. The
        // close icon is hidden, yet clicking it still dismisses the dialog.
        tips = new TipsDialog.TipsDialogBuilder(a).setContent("Isi").setCancelable(true).setImageUrl("http://127.0.0.1:1/x.png").create();
        tips.show();
        assertEquals(View.GONE, tips.findViewById(R.id.btnTop).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.ivClose).getVisibility());
        assertTrue(shadowOf(tips).isCancelable());
        tips.findViewById(R.id.ivClose).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void customToastShowsCentredAndSkipsEmptyText() {
        // Empty text shows no toast at all.
        ToastUtils.showShortToast("");
        assertNull(ShadowToast.getLatestToast());
        ToastUtils.showToastWithDuration("Gagal", Toast.LENGTH_LONG);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Gagal", latestToastText());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // The earlier toast reference now reports LENGTH_SHORT, so the same Toast object is reused
        // for the next message.
        ToastUtils.showShortToastRes(R.string.lay_loading);
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(ToastUtils.getResourceString(R.string.lay_loading), latestToastText());
        // While the switch is off no toast is shown, so the count stays at two.
        ToastUtils.setEnabled(false);
        ToastUtils.showLongToast("Tidak");
        ToastUtils.setEnabled(true);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
