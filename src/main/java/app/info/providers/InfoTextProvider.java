package app.info.providers;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.InfoTypeBean;
import com.pribenia.danamega.R;

import org.jetbrains.annotations.NotNull;

/**
 * Editable row, view type 1. Whatever the user types is written back into the bound item's value.
 */
public class InfoTextProvider extends BaseItemProvider<InfoTypeBean> {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cominfo_item_text;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, InfoTypeBean item) {
        helper.setText(R.id.tvDes, item.getTitle());
        EditText et = helper.getView(R.id.etContent);
        // "1" selects digits only. Any other value, including null, gives plain text.
        if ("1".equals(item.getInputType())) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // drop the watcher a recycled view still carries in its tag
        if (et.getTag() != null && et.getTag() instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) et.getTag());
        }

        if (!TextUtils.isEmpty(item.getSubtitle())) {
            et.setHint(item.getSubtitle());
        }

        // The text is set before the new watcher is attached, so filling the field here does not
        // write back into the item. A recycled row drops the text of the item it showed before.
        if (!TextUtils.isEmpty(item.getValue())) {
            et.setText(item.getValue());
        } else {
            et.setText("");
        }

        // A new watcher is built on every bind so it captures this bind's item.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    item.setValue("");
                } else {
                    item.setValue(editable.toString());
                }

            }
        };
        et.addTextChangedListener(textWatcher);
        // Stored in the tag so the next bind of this view can remove it. Otherwise older watchers
        // would keep writing into the items of earlier positions.
        et.setTag(textWatcher);
    }
}
