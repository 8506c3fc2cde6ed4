/*
 * A configurable tips dialog whose title, content, up to three buttons, flags and click listeners
 * all come from a TipsDialogBuilder. You fill the builder with chained setters and call build(),
 * which passes the builder to the private constructor. That constructor takes its Context from the
 * builder. The main constructor sizes and centers the window, sets every text, and hides each view
 * whose text is empty. It then wires either the left/right pair or the single button, depending on
 * singleMode, and finally re-applies the content as HTML.
 */
package app.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pribenia.common.R;

import app.base.view.DialogClickListener;
import app.util.ScreenUtils;
import app.util.TextViewUtils;

public class TipsDialog2 extends Dialog {
    //构建参数
    public TipsDialogBuilder builder;

    /**
     * Used by build(), which supplies builder.context as the dialog's Context.
     */
    private TipsDialog2(TipsDialogBuilder builder) {
        this(builder.context, builder);
    }

    /**
     * The context parameter is used for the dialog theme, but the window width below is computed
     * from builder.context.
     */
    public TipsDialog2(@NonNull Context context, TipsDialogBuilder builder) {
        super(context, R.style.DNDialogTheme);
        // The builder is kept in a public field, so code holding the dialog can read the settings
        // it was built with.
        this.builder = builder;
        setContentView(R.layout.window_tips);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // 对话框宽度为屏幕宽度减去60dp
        window.setLayout((ScreenUtils.getScreenWidth(builder.context) - ScreenUtils.dp2px(builder.context,60)), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Defaults to true unless the builder's setCancelable(false) was called.
        setCancelable(builder.cancelable);


        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvContent = findViewById(R.id.tvContent);
        ImageView ivClose = findViewById(R.id.ivClose);
        TextView btnLeft = findViewById(R.id.btnLeft);
        TextView btnRight = findViewById(R.id.btnRight);
        TextView btnSingle = findViewById(R.id.singleBtn);
        View moreButton = findViewById(R.id.moreButton);

        TextViewUtils.setTextSafe(tvTitle,builder.title);
        TextViewUtils.setTextSafe(tvContent,builder.content);
        TextViewUtils.setTextSafe(btnLeft,builder.leftText);
        TextViewUtils.setTextSafe(btnRight,builder.rightText);
        TextViewUtils.setTextSafe(btnSingle,builder.singleText);

        // 根据内容显示隐藏组件
        tvTitle.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        // Each text view and button is hidden with GONE when its builder text is null or empty, so
        // no empty space is left.
        tvContent.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
        btnLeft.setVisibility(TextUtils.isEmpty(builder.leftText) ? View.GONE : View.VISIBLE);
        btnRight.setVisibility(TextUtils.isEmpty(builder.rightText) ? View.GONE : View.VISIBLE);
        btnSingle.setVisibility(TextUtils.isEmpty(builder.singleText) ? View.GONE : View.VISIBLE);

        // 设置关闭按钮点击事件
        ivClose.setOnClickListener(v -> dismiss());
        // In two-button mode, the listeners receive this dialog and the clicked view, and the
        // dialog stays open unless the listener dismisses it.
        if (!builder.singleMode) {
            if (builder.leftListener != null) {
                btnLeft.setOnClickListener(v -> {
                    builder.leftListener.onDialogClick(this, v);
                });
            } else {
                //未设置监听,直接关闭弹窗
                btnLeft.setOnClickListener(v -> dismiss());
            }
            // With no right listener, no click handler is attached at all, so tapping the right
            // button does nothing and the dialog stays open.
            if (builder.rightListener != null) {
                btnRight.setOnClickListener(v -> {
                    builder.rightListener.onDialogClick(this, v);
                });
            }
        } else {
            // Single mode forces the single button visible even when singleText is empty,
            // overriding the earlier visibility. INVISIBLE keeps the button row's space in the
            // layout, unlike GONE.
            btnSingle.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            // With no single listener, the single button gets no handler, so only the close icon,
            // or back when cancelable, can close the dialog.
            if (builder.singleListener != null) {
                btnSingle.setOnClickListener(v -> {
                    builder.singleListener.onDialogClick(this, v);
                });
            }
        }
        // 内容不为空时以格式化方式重新设置
        if (!TextUtils.isEmpty(builder.content)) {
            // The content was first set as plain text; when it is non-empty it is replaced here by
            // its HTML-formatted version.
            TextViewUtils.setHtmlText(tvContent,builder.content);
        }
    }


    /**
     * Holds every dialog setting in public fields. The setters return the builder for chaining.
     * Texts and listeners default to null and booleans default to false, except cancelable, which
     * starts as true.
     */
    public static class TipsDialogBuilder {
        public Context context;
        public String title;
        public String content;
        public String leftText;
        public String rightText;
        public String singleText;
        public boolean singleMode;
        //默认可以取消
        public boolean cancelable = true;
        public boolean autoDismiss;
        public boolean keepOpen;
        public DialogClickListener leftListener;
        public DialogClickListener rightListener;
        public DialogClickListener singleListener;

        /**
         * Each call creates a new dialog from the builder's current values, using the builder's
         * own context.
         */
        public TipsDialog2 build() {
            return new TipsDialog2(this);
        }

        public TipsDialogBuilder(Context context) {
            this.context = context;
        }

        public TipsDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TipsDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public TipsDialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public TipsDialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public TipsDialogBuilder setSingleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        public TipsDialogBuilder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public TipsDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TipsDialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLeftText() {
            return leftText;
        }

        public String getRightText() {
            return rightText;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public TipsDialogBuilder setLeftListener(DialogClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public TipsDialogBuilder setRightListener(DialogClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public TipsDialogBuilder setKeepOpen(boolean keepOpen) {
            this.keepOpen = keepOpen;
            return this;
        }

        public TipsDialogBuilder setSingleListener(DialogClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        public boolean isKeepOpen() {
            return keepOpen;
        }
    }
}
