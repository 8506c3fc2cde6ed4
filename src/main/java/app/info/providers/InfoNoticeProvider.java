/*
 * Supplies the layout for info list rows of view type 3; convert leaves the row as inflated and
 * reads nothing from the InfoTypeBean.
 */
package app.info.providers;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.InfoTypeBean;
import com.pribenia.danamega.R;

import org.jetbrains.annotations.NotNull;

public class InfoNoticeProvider extends BaseItemProvider<InfoTypeBean> {
    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cominfo_item_notice;
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, InfoTypeBean item) {

    }
}
