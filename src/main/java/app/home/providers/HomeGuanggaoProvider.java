/*
 * Draws home list rows of view type 0 with a GuanggaoView. convert parses the row's item string as
 * a JSON list of GuangGaoBean and hands it to the view. It makes a tap open that entry's URL
 * through Router, and moves to the first page when the list has entries.
 */
package app.home.providers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.GuangGaoBean;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.common.customize.guanggao.GuanggaoView;
import com.pribenia.danamega.R;

import app.router.Router;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeGuanggaoProvider extends BaseItemProvider<ProductHomeTypeBean> {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cominfo_item_guanggao;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductHomeTypeBean item) {
        GuanggaoView guanggaoView = helper.getView(R.id.svp);
        List<GuangGaoBean> banners = JSON.parseObject(item.getItem(), new TypeReference<List<GuangGaoBean>>() {
        });

        guanggaoView.setData(banners);

        // A new callback is set on every bind, so a recycled view opens URLs from its newest list.
        guanggaoView.setItemClickCallBack(new GuanggaoView.ItemClickCallBack<GuangGaoBean>() {
            @Override
            public void onItemClick(int position, GuangGaoBean item) {
                Router.openUrl(HomeGuanggaoProvider.this.getContext(), item.getUrl());
            }
        });

        // The page reset is guarded, because the parsed list can be null or empty.
        if(banners != null && !banners.isEmpty()){
            guanggaoView.setCurrentItem(0);
        }
    }
}
