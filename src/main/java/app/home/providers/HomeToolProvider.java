/*
 * Supplies the layout for home list rows of view type 4; convert binds nothing from the item, so
 * the row shows only what the layout holds.
 */
package app.home.providers;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.danamega.R;

import org.jetbrains.annotations.NotNull;

public class HomeToolProvider extends BaseItemProvider<ProductHomeTypeBean> {
    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.conver_homelist_tool;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductHomeTypeBean item) {

    }
}
