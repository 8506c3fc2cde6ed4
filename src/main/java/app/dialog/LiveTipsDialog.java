/*
 * Shows a centered tips dialog as wide as the screen less 40dp and as tall as its content. The
 * close icon always dismisses it. The confirm view forwards its click to the listener and
 * dismisses by itself only when no listener is set. setCancelable is not called, so the Dialog
 * default lets back presses cancel it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.pribenia.danamega.R;

import app.base.view.DialogClickListener;
import app.util.ScreenUtils;

public class LiveTipsDialog extends Dialog {

    /**
     * Read when confirm is clicked, so a listener set through setListener after construction still
     * takes effect.
     */
    public DialogClickListener listener;

    public LiveTipsDialog(@NonNull Context context) {
        super(context, R.style.DNDialogTheme);
        setContentView(R.layout.live_tips_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(com.pribenia.common.R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDialogClick(LiveTipsDialog.this, v);
                }else {
                    dismiss();
                }
            }
        });
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
