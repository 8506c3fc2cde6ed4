/*
 * Reference-counted loading dialog driven from the main looper. Each show displays the dialog,
 * raises count and schedules a 30-second timeout whose what is the current sequence. The previous
 * pending timeout is removed first, so at most one is queued. dismiss and the timeout apply the
 * same step: cancel and reset when count is below 2, otherwise only decrement. For example, two
 * shows then one dismiss leave count 1 with the dialog still visible; a second dismiss cancels it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class LoadingController implements LoadingControllerApi {

    private WeakReference<Context> contextRef;
    private int count = 0;
    private int sequence = 0;
    private LoadingDialog dialog = null;
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (LoadingController.this.count < 2) {
                if (LoadingController.this.dialog != null && LoadingController.this.dialog.isShowing()) {
                    LoadingController.this.dialog.cancel();
                }

                LoadingController.this.count = 0;
            } else {
                --LoadingController.this.count;
            }

            return true;
        }
    });

    @Override
    public void release() {
        // Clearing all messages stops a pending timeout from touching the dialog after release.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        this.handler = null;
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        this.dialog = null;
    }

    @Override
    public void show(Context context) {
        try {
            this.contextRef = new WeakReference(context);
            // The dialog is built once from the first context given and reused until release
            // clears it.
            if (this.dialog == null) {
                this.dialog = new LoadingDialog.Builder(this.contextRef.get())
                        .build();
            }

            this.dialog.show();
            if (this.sequence > 0 && this.handler.hasMessages(this.sequence - 1)) {
                this.handler.removeMessages(this.sequence - 1);
            }

            this.handler.sendEmptyMessageDelayed(this.sequence, 30000L);
            ++this.count;
            ++this.sequence;
        } catch (Exception e) {
        }

    }

    @Override
    public void dismiss(Context context) {
        this.contextRef = new WeakReference(context);
        if (this.count < 2) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.cancel();
            }

            this.count = 0;
        } else {
            --this.count;
        }

    }
}
