/*
 * Builds a dialog anchored to the bottom of the screen that spans its full width and 90% of its
 * height; back presses and outside taps cannot cancel it. Builder collects the context and an
 * optional DialogClickListener, and build passes the Builder itself to the constructor. The
 * confirm view hands its click to the listener when one is set, which leaves closing to the
 * listener; otherwise it dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.pribenia.danamega.R;

import app.base.view.DialogClickListener;
import app.util.ScreenUtils;

public class InstructionDialog extends Dialog {

    public Builder builder;

    public InstructionDialog(Builder builder) {
        super(builder.context, R.style.DNDialogTheme);
        this.builder = builder;
        setContentView(R.layout.instruction_dialog);
        setCancelable(false);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The cast truncates, so a screen height of 2001 gives (int) 1800.9 = 1800.
        window.setLayout(ScreenUtils.getScreenWidth(builder.context) , (int) (ScreenUtils.getScreenHeight(builder.context) * 0.9));
        findViewById(com.pribenia.common.R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(builder != null && builder.listener != null){
                    builder.listener.onDialogClick(InstructionDialog.this, v);
                }else {
                    dismiss();
                }
            }
        });
    }

    public static class Builder{
        public DialogClickListener listener;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public InstructionDialog build() {
            return new InstructionDialog(this);
        }
    }
}
