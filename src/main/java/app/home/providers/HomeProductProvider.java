/*
 * Draws home list rows of view type 3 for a single product. convert parses the item string into a
 * ConvertHomeProductBean through AssetJsonUtils. It writes the name, button text, amount, rate and
 * description texts and the joined tags, and loads the logo with GlideUtils. Last, it picks the
 * button's background and enabled state from a colour word.
 */
package app.home.providers;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.ConvertHomeProductBean;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.danamega.R;

import app.util.AssetJsonUtils;
import app.util.GlideUtils;
import app.util.TextViewUtils;

import org.jetbrains.annotations.NotNull;

public class HomeProductProvider extends BaseItemProvider<ProductHomeTypeBean> {
    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.conver_homelist_product;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductHomeTypeBean item) {

        ConvertHomeProductBean product = AssetJsonUtils.parseObject(item.getItem(), ConvertHomeProductBean.class);
        helper.setText(R.id.tvName, product.getProductName());

        helper.setText(R.id.btnRight, product.getButtonText());
        helper.setText(R.id.tvPrice, product.getAmountRange());
        helper.setText(R.id.tvRateDes, product.getLoanRateDes());
        helper.setText(R.id.tvAmountRangeDes, product.getAmountRangeDes());
        helper.setText(R.id.tvProductDesc, product.getProductDesc());
        helper.setText(R.id.tvTips, product.joinProductTags());

        // The price text is already set above; here only its typeface changes.
        TextView tvPrice = helper.getView(R.id.tvPrice);
        tvPrice.setTypeface(TextViewUtils.getTypeface(getContext()));

        GlideUtils.loadImage(getContext(), product.getProductLogo(), helper.getView(R.id.ivIco));

        TextView btnRight = helper.getView(R.id.btnRight);

        // Only the words yellow, red and grey change the button; an empty or other value leaves
        // the background and enabled state the reused view had before.
        if (!TextUtils.isEmpty(product.getButtoncolor())) {
            switch (product.getButtoncolor()) {
                case "yellow":
                    btnRight.setBackgroundResource(com.pribenia.common.R.drawable.corners50_maincolor);
                    btnRight.setEnabled(true);
                    break;
                case "red":
                    btnRight.setBackgroundResource(com.pribenia.common.R.drawable.corners50_red);
                    btnRight.setEnabled(true);
                    break;
                // grey is the one case that disables the button; yellow and red enable it again,
                // which matters when a row that was grey is reused.
                case "grey":
                    btnRight.setBackgroundResource(com.pribenia.common.R.drawable.corners50_ccc);
                    btnRight.setEnabled(false);
                    break;
            }
        }
    }
}
