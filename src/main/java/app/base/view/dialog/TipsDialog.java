/*
 * Centered tip dialog with an optional title, body, image, close icon and two buttons, all taken
 * from TipsDialogBuilder in the constructor. Each text view is hidden when its text is empty, so a
 * builder with only a title and a top button shows just those two. A button calls its
 * DialogClickListener if one is set, otherwise it only closes the dialog, and the close icon
 * always closes it. Texts, visibility and which button handler is installed are fixed at
 * construction, but autoDismiss and the listener fields are read again on each click.
 */
package app.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pribenia.common.R;

import app.base.view.DialogClickListener;
import app.util.GlideUtils;
import app.util.ScreenUtils;
import app.util.TextViewUtils;

public class TipsDialog extends Dialog {

    /**
     * Kept for the button handlers, which read its listeners and autoDismiss at click time.
     */
    public TipsDialogBuilder builder;

    public TipsDialog(TipsDialogBuilder builder) {
        this(builder.context, builder);
    }

    public TipsDialog(@NonNull Context context, TipsDialogBuilder builder) {
        super(context, R.style.DNDialogTheme);//初始定义theme
        this.builder = builder;
        setContentView(R.layout.window_tips_img);
        // 设置Dialog居中
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//中间
        // The width is the screen width less 60dp, for example 1080 - 180 = 900px if dpToPx
        // converts at density 3. The height wraps the content.
        window.setLayout(ScreenUtils.getScreenWidth(builder.context) - ScreenUtils.dpToPx(builder.context, 60), WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvContent = findViewById(R.id.tvContent);
        ImageView ivImg = findViewById(R.id.ivImg);
        TextView btnTop = findViewById(R.id.btnTop);
        TextView btnBottom = findViewById(R.id.btnBottom);
        ImageView ivClose = findViewById(R.id.ivClose);

        // Only builder.cancelable, set through setCancelable, controls this.
        setCancelable(builder.cancelable);
        // Texts are set first, and the visibility rules below then hide an empty title, content or
        // button.
        TextViewUtils.setTextSafe(tvTitle, builder.title);
        TextViewUtils.setTextSafe(tvContent, builder.content);
        TextViewUtils.setTextSafe(btnTop, builder.topButtonText);
        TextViewUtils.setTextSafe(btnBottom, builder.bottomButtonText);

        // imageResId stays null unless setImageResId was called. If both an id and a URL are set,
        // both loads target the same view and the URL load is started second.
        if (builder.imageResId != null) {
            GlideUtils.loadResourceImage(getContext(), builder.imageResId, ivImg);
        }
        if (!TextUtils.isEmpty(builder.imageUrl)) {
            GlideUtils.loadImage(getContext(), builder.imageUrl, ivImg);
        }
        tvTitle.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        tvContent.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
        // The close icon shows only when closeVisible is true, which defaults to false.
        ivClose.setVisibility(builder.closeVisible ? View.VISIBLE : View.GONE);
        btnTop.setVisibility(TextUtils.isEmpty(builder.topButtonText) ? View.GONE : View.VISIBLE);
        btnBottom.setVisibility(TextUtils.isEmpty(builder.bottomButtonText) ? View.GONE : View.VISIBLE);

        // Closes the dialog whatever cancelable and autoDismiss are set to.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A button with a listener dismisses only with autoDismiss; otherwise the listener receives
        // the dialog and must dismiss it. Without one the button just dismisses.
        if (builder.topListener != null) {
            btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.topListener.onDialogClick(TipsDialog.this, v);
                    if (builder.autoDismiss) dismiss();
                }
            });
        } else {
            btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (builder.bottomListener != null) {
            btnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.bottomListener.onDialogClick(TipsDialog.this, v);
                    if (builder.autoDismiss) dismiss();
                }
            });
        } else {
            btnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Mutable holder for every dialog option. Fields default to null or false, and create builds a
     * dialog from the current values.
     */
    public static class TipsDialogBuilder {
        public String title;
        public String content;
        public String topButtonText;
        public String bottomButtonText;
        public boolean cancelable;//是否可以取消
        /**
         * Applies only to buttons that have a listener.
         */
        public boolean autoDismiss;//按键后自动消失
        public boolean closeVisible;//是否显示关闭按钮
        /**
         * Integer so that null can mean no resource image; setImageResId boxes the int.
         */
        public Integer imageResId;//显示的图片（资源id）
        public String imageUrl;//显示的图片 （链接）
        public DialogClickListener topListener;
        public DialogClickListener bottomListener;
        public Context context;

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

        public TipsDialogBuilder setCloseVisible(boolean closeVisible) {
            this.closeVisible = closeVisible;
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

        public TipsDialogBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public TipsDialogBuilder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public TipsDialogBuilder setTopButtonText(String topButtonText) {
            this.topButtonText = topButtonText;
            return this;
        }

        public TipsDialogBuilder setBottomButtonText(String bottomButtonText) {
            this.bottomButtonText = bottomButtonText;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTopButtonText() {
            return topButtonText;
        }

        public String getBottomButtonText() {
            return bottomButtonText;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public boolean isCloseVisible() {
            return closeVisible;
        }

        /**
         * Setting a listener makes the top button call it instead of closing, and the dialog then
         * closes only if autoDismiss is set.
         */
        public TipsDialogBuilder setTopListener(DialogClickListener topListener) {
            this.topListener = topListener;
            return this;
        }

        public TipsDialogBuilder setBottomListener(DialogClickListener bottomListener) {
            this.bottomListener = bottomListener;
            return this;
        }

        public TipsDialog create() {
            return new TipsDialog(this);
        }
    }
}
