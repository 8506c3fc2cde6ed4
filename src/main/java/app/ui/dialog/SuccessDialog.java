/*
 * Dialog that shows the app_window_complete layout with the optional message and plays its Lottie
 * animation once. When the animation ends, it closes itself and then calls the builder's
 * OnCompleteListener. The Builder gathers context, message, cancel flags and listener, and the
 * constructor applies them while inflating the view.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.pribenia.common.R;

public class SuccessDialog extends Dialog {

    private Builder builder;

    public SuccessDialog(@NonNull Builder builder) {
        super(builder.context, R.style.DNDialogTheme);
        this.builder = builder;
        initView();
    }

    private void initView() {
        setContentView(R.layout.app_window_complete);
        TextView tvContent = findViewById(R.id.tv_content);
        // A null or empty message hides the text view entirely instead of leaving a blank line.
        if (builder.message != null && !TextUtils.isEmpty(builder.message)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(builder.message);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        LottieAnimationView animationView = findViewById(R.id.animation_view);
        animationView.playAnimation();
        // A repeat count of zero means one pass, so onAnimationEnd fires once and closes the
        // dialog.
        animationView.setRepeatCount(0);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog closes before the listener runs, so the callback can open another
                // screen or dialog without this one on top.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Both flags default to false in the builder, so unless set the dialog closes only when
        // the animation finishes.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
    }

    /**
     * Called once the animation has ended and the dialog has been dismissed.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean canceledOnTouchOutside;
        private boolean cancelable;
        private OnCompleteListener listener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public SuccessDialog build() {
            return new SuccessDialog(this);
        }
    }
}
