/*
 * A centered, non-cancelable dialog built from a RetainUserBean. It shows up to four HTML text
 * lines, each only when its text is non-empty, a button labelled from getButton, and a guanbi
 * close image. The button and the close image call confirmListener and cancelListener, which are
 * read at click time. When the matching listener is null, the click falls back to a plain dismiss.
 * The setters may be called after construction, and the getters return whatever listener is
 * currently set.
 */
package app.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pribenia.common.R;
import com.pribenia.common.bean.RetainUserBean;

import app.util.ScreenUtils;
import app.util.TextViewUtils;

/**
 * 挽留用户 追回用户 弹框
 */
public class RetainAccountDialog extends Dialog {

    public OnClickListener cancelListener;
    public OnClickListener confirmListener;

    /**
     * msg must be non-null, because its getters are called directly without any check.
     */
    public RetainAccountDialog(@NonNull Context context, RetainUserBean msg) {
        super(context, R.style.DNDialogTheme);
        setContentView(R.layout.reloan_account_dialog);
        // Back press and outside touches are ignored, so the close image and the button are the
        // only ways out.
        setCancelable(false);
        Window window = this.getWindow();
        // For example, a 1080 px wide screen where 60dp converts to 180 px gives a 900 px wide
        // window below, with the height wrapping the content.
        window.setGravity(Gravity.CENTER);
        // 对话框宽度为屏幕宽度减去60dp
        window.setLayout((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context,60)), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvText1=findViewById(R.id.tv_text1);
        // Visibility is set in both branches so the result does not depend on the layout's
        // default; GONE also removes the line's space, so the remaining lines close up.
        if (!TextUtils.isEmpty(msg.getText1())) {
            tvText1.setVisibility(View.VISIBLE);
            TextViewUtils.setHtmlText(tvText1, msg.getText1());
        } else {
            tvText1.setVisibility(View.GONE);
        }
        TextView tvText2=findViewById(R.id.tv_text2);
        if (!TextUtils.isEmpty(msg.getText2())) {
            tvText2.setVisibility(View.VISIBLE);
            TextViewUtils.setHtmlText(tvText2, msg.getText2());
        } else {
            tvText2.setVisibility(View.GONE);
        }
        TextView tvText3=findViewById(R.id.tv_text3);
        if (!TextUtils.isEmpty(msg.getText3())) {
            tvText3.setVisibility(View.VISIBLE);
            TextViewUtils.setHtmlText(tvText3, msg.getText3());
        } else {
            tvText3.setVisibility(View.GONE);
        }
        TextView tvText4=findViewById(R.id.tv_text4);
        if (!TextUtils.isEmpty(msg.getText4())) {
            tvText4.setVisibility(View.VISIBLE);
            TextViewUtils.setHtmlText(tvText4, msg.getText4());
        } else {
            tvText4.setVisibility(View.GONE);
        }

        TextView btn = findViewById(R.id.tv_btn);
        // Unlike the text lines, the button label is always set, even when getButton returns null
        // or empty.
        btn.setText(msg.getButton());
        //确认按钮
        btn.setOnClickListener(view -> {
            // The listener gets this dialog and a which value of 0; it must dismiss the dialog
            // itself if it should close.
            if (confirmListener != null) {
                confirmListener.onClick(RetainAccountDialog.this, 0);
            } else {
                RetainAccountDialog.this.dismiss();
            }
        });

        ImageView imgClose=findViewById(R.id.guanbi);
        imgClose.setOnClickListener(v -> {
            // The close image goes through cancelListener when one is set, so that listener
            // decides whether the dialog actually closes.
            if (cancelListener != null) {
                cancelListener.onClick(RetainAccountDialog.this, 0);
            } else {
                RetainAccountDialog.this.dismiss();
            }
        });
    }

    public void setCancelClick(OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmClick(OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Returns the listener currently stored, or null if none was set.
     */
    public OnClickListener getCancelListener() {
        return cancelListener;
    }

    public OnClickListener getConfirmListener() {
        return confirmListener;
    }
}
