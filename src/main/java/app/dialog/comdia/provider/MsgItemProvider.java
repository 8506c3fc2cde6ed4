/*
 * Binds the message rows, the items tagged MESSAGE_TYPE, and rewraps their text by character.
 * convert parses a ReLoanMsgEntity, applies its dp margins and text style, and then adds a
 * WrapTextListener to the TextView. On the next layout, once the view has a width, the listener
 * removes itself and replaces the text with the result of wrapText. wrapText inserts a line break
 * wherever the measured width would overflow, splitting words when needed.
 */
package app.dialog.comdia.provider;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanMsgEntity;
import com.pribenia.danamega.components.view.comdia.ReLoanDialogAdapter;

import app.dialog.comdia.ReLoanTextStyler;
import app.util.AssetJsonUtils;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class MsgItemProvider extends BaseItemProvider<JSONObject> {

    @Override
    public int getItemViewType() {
        return ReLoanDialogAdapter.MESSAGE_TYPE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reloan_item_msg;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, JSONObject item) {
        String json = item.toJSONString();
        ReLoanMsgEntity msgBean = AssetJsonUtils.parseObject(json, ReLoanMsgEntity.class);
        if (msgBean == null) return;
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.topMargin = ScreenUtils.dp2px(helper.itemView.getContext(), msgBean.getTopMargin());
        params.bottomMargin = ScreenUtils.dp2px(helper.itemView.getContext(), msgBean.getBottomMargin());
        TextView tv = helper.getView(R.id.tv_msg);
        ReLoanTextStyler.applyText(tv, msgBean.getMsg());
        // A new listener is added on each bind. Each one removes itself on its first callback, so
        // listeners do not pile up.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new WrapTextListener(tv));
    }

    public class WrapTextListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public TextView textView;

        public WrapTextListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onGlobalLayout() {
            // Removed before setText, because setting the text causes another layout that would
            // otherwise run the wrap again.
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String wrappedText = wrapText(textView);
            // An empty result leaves the text as applyText set it. A non-empty result replaces it
            // with plain text.
            if (!TextUtils.isEmpty(wrappedText)) {
                textView.setText(wrappedText);
            }
        }
    }

    /**
     * Breaks lines at characters, not words. For example, at width 100px with each character 30px
     * wide, "abcdef" becomes "abc\ndef". A character wider than the line takes a line alone.
     */
    private String wrapText(TextView view) {
        String text = view.getText().toString();
        Paint paint = view.getPaint();
        // Width inside the padding; for example, a 300-pixel view with 20 pixels of padding on
        // each side wraps at 260.
        float textWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // 按照换行分隔后的文本段落
        String[] paragraphs = text.replaceAll("\r", "").split("\n");
        StringBuilder wrapText = new StringBuilder();
        for (String paragraph : paragraphs) {
            // A paragraph that fits is copied whole, which skips the per-character measuring.
            if (paint.measureText(paragraph) <= textWidth) {
                wrapText.append(paragraph);
            } else {
                // 遍历段落中每个字符，计算换行位置后插入回车符
                float length = 0;
                for (int i = 0; i != paragraph.length(); ++i) {
                    char ch = paragraph.charAt(i);
                    float charWidth = paint.measureText(String.valueOf(ch));
                    length = length + charWidth;
                    // length == charWidth holds for the first character on a line. A character
                    // wider than the line is therefore still placed, instead of stepping back
                    // forever.
                    if (length <= textWidth || length == charWidth) {
                        wrapText.append(ch);
                    } else {
                        wrapText.append("\n");
                        // Stepping i back makes the overflowing character the first one measured
                        // on the new line.
                        --i;
                        length = 0;
                    }
                }
            }
            // 段落分隔
            wrapText.append("\n");
        }
        // 删除末尾多添加的回车符
        if (!text.endsWith("\n")) {
            wrapText.deleteCharAt(wrapText.length() - 1);
        }
        return wrapText.toString();
    }
}
