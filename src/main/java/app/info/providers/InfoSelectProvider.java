/*
 * Binds info list rows of view type 0. The title goes into tvDes, the subtitle becomes the hint of
 * tvContent, and the chosen value is shown in tvContent.
 */
package app.info.providers;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.InfoTypeBean;
import com.pribenia.danamega.R;

import org.jetbrains.annotations.NotNull;

public class InfoSelectProvider extends BaseItemProvider<InfoTypeBean> {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cominfo_item_select;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, InfoTypeBean item) {
        helper.setText(R.id.tvDes, item.getTitle());

        TextView tv = helper.getView(R.id.tvContent);
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            tv.setHint(item.getSubtitle());
        }

        if (!TextUtils.isEmpty(item.getValue())) {
            // For citySelect items each | in the stored value is shown as -, so a value such as
            // A|B shows as A-B, and the item keeps its original value. getCate must not be null
            // when a value is present.
            if(item.getCate().equals("citySelect")){
                helper.setText(R.id.tvContent, item.getValue().replace("|","-"));
            }else{
                helper.setText(R.id.tvContent, item.getValue());
            }

        } else {
            // a recycled row drops the choice of the item it showed before
            tv.setText("");
        }
    }
}
