/*
 * Plain dialog that shows the app_base_loading layout with the DNDialogTheme style. Its Builder
 * stores settings and passes itself to the constructor, which inflates the layout at once. The
 * dialog takes whether it can be cancelled from the builder.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pribenia.common.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {

    private Builder builder;

    public LoadingDialog(@NonNull Builder builder) {
        super(builder.context, R.style.DNDialogTheme);
        this.builder = builder;
        initView();
    }

    private void initView() {
        setContentView(R.layout.app_base_loading);

        // The builder's cancelable defaults to false, so back presses do not close the dialog
        // unless setCancelable(true) was called.
        setCancelable(builder.cancelable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Each setter returns the same builder for chaining; build creates a new dialog from the
     * builder's settings at that moment.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private int iconResId;
        private boolean canceledOnTouchOutside;
        private boolean cancelable;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
