/*
 * Single shared controller for SuccessDialog, created lazily by a holder class on first
 * getInstance. show builds a new non-cancelable dialog each time after first running dismiss for
 * the previous context, then schedules a 30-second timeout on the main looper. It counts shows the
 * same way LoadingController does: dismiss and the timeout cancel the dialog when count is below 2
 * and otherwise only decrement. Only the latest timeout stays queued, since each show removes the
 * one tagged sequence - 1.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SuccessDialogController {

    private static class SingletonHolder {
        private static final SuccessDialogController INSTANCE = new SuccessDialogController();

        public static SuccessDialogController getInstance() {
            return INSTANCE;
        }
    }

    public static SuccessDialogController getInstance() {
        return SingletonHolder.getInstance();
    }

    private WeakReference<Context> contextRef;
    private int count = 0;
    private int sequence = 0;
    private SuccessDialog dialog;
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (count < 2) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                count = 0;
            } else {
                count--;
            }
            return true;
        }
    });


    /**
     * Uses a fixed message for the common upload-done case.
     */
    public void showSuccess(Context context, SuccessDialog.OnCompleteListener listener) {
        show(context, "Berhasil diunggah", listener);
    }

    public void show(Context context, String message, SuccessDialog.OnCompleteListener listener) {
        // Closing any earlier dialog first keeps a finished one from staying under the new dialog
        // when count is below 2.
        if (contextRef != null) {
            dismiss(contextRef.get());
        }
        contextRef = new WeakReference<>(context);
        dialog = new SuccessDialog.Builder(contextRef.get())
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(listener)
                .build();
        dialog.show();

        if (sequence > 0 && handler.hasMessages((sequence - 1))) {
            handler.removeMessages(sequence - 1);
        }
        handler.sendEmptyMessageDelayed(sequence, 30 * 1000);
        count++;
        sequence++;
    }


    /**
     * Uses the same count rule as the timeout, so one dismiss after two shows leaves count 1 and
     * the dialog open.
     */
    public void dismiss(Context context) {
        contextRef = new WeakReference<>(context);
        if (count < 2) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            count = 0;
        } else {
            count--;
        }
    }
}
