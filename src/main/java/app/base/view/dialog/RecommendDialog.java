/*
 * A dialog that shows HTML-formatted content with a confirm button and a cancel button, plus a
 * guanbi view that closes it. The constructor does all the setup: it inflates the layout, sets
 * texts only when they are non-empty, and wires the clicks. The confirm and cancel handlers read
 * the listener fields at click time, so setQuerenClick and setQuxiaoClick can be called after
 * construction. A button with no listener only dismisses; a listener that is set must dismiss the
 * dialog itself if needed.
 */
package app.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pribenia.common.R;

public class RecommendDialog extends Dialog {
    public OnClickListener confirmListener;
    public OnClickListener cancelListener;

    public RecommendDialog(@NonNull Context context, String content, String yes, String no) {
        super(context, R.style.DNDialogTheme);
        setContentView(R.layout.recommend_dialog);
        // Back press and outside touches do not close the dialog; only guanbi or the two buttons
        // can.
        setCancelable(false);
        // guanbi always dismisses directly and never goes through cancelListener.
        findViewById(R.id.guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendDialog.this.dismiss();
            }
        });

        TextView neirong, queren, quxiao;
        neirong = findViewById(R.id.neirong);
        queren = findViewById(R.id.queren);
        quxiao = findViewById(R.id.quxiao);

        // 对HTML文本进行处理并将处理结果设置到TextView中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Null or empty content leaves whatever text the layout defines in neirong.
            if (!TextUtils.isEmpty(content)){
                neirong.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            }
        } else {
            if (!TextUtils.isEmpty(content)){
                neirong.setText(Html.fromHtml(content));
            }
        }

        // Null or empty button labels keep the layout's default label.
        if (!TextUtils.isEmpty(yes)) {
            queren.setText(yes);
        }

        if (!TextUtils.isEmpty(no)) {
            quxiao.setText(no);
        }
        //确认点击事件
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The listener gets this dialog and a which value of 0; the dialog stays open
                    // unless the listener dismisses it.
                    confirmListener.onClick(RecommendDialog.this, 0);
                } else {
                    RecommendDialog.this.dismiss();
                }
            }
        });
        //取消点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(RecommendDialog.this, 0);
                } else {
                    RecommendDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Can be set at any time before the click, because the handler reads the field when clicked.
     */
    public void setQuerenClick(OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setQuxiaoClick(OnClickListener listener){
        this.cancelListener = listener;
    }
}
