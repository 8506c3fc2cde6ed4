/*
 * Draws home list rows of view type 5 in the small product layout. It uses the same fastjson parse
 * and the same fields as the big product row: amount range, term, rate, their descriptions and
 * button text.
 */
package app.home.providers;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.CovertProductInfoBean;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.danamega.R;

import app.util.TextViewUtils;

import org.jetbrains.annotations.NotNull;

public class HomeSmallProductProvider extends BaseItemProvider<ProductHomeTypeBean> {
    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.conver_homelist_small;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductHomeTypeBean item) {
        // The item string must hold one JSON object; nothing below checks the parsed result for
        // null.
        CovertProductInfoBean product = JSON.parseObject(item.getItem(), CovertProductInfoBean.class);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        // The custom typeface goes only on the price view.
        tvPrice.setTypeface(TextViewUtils.getTypeface(getContext()));
        tvPrice.setText(product.getAmountRange());
        helper.setText(R.id.tvIntroduce,product.getAmountRangeDes());
        helper.setText(R.id.tvCycle,product.getTermInfo());
        helper.setText(R.id.tvCycleNormal, product.getTermInfoDes());

        helper.setText(R.id.tvRate, product.getLoanRate());
        helper.setText(R.id.tvRateNormal, product.getLoanRateDes());

        helper.setText(R.id.btnSmallProduct, product.getButtonText());

    }
}
