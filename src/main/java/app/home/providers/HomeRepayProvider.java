/*
 * Draws home list rows of view type 6 as a ViewFlipper of repayment entries. convert parses the
 * item string into CovertHomeRepayBean entries and builds an anonymous FlipperAdapter. Each
 * createView inflates a fresh entry view, renders the title and message as HTML, tints the title
 * background when a colour is given, and makes a tap open the entry's URL. The adapter then gets
 * the flipper, marquee animations and an interval of 5000 before initViews.
 */
package app.home.providers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.CovertHomeRepayBean;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.danamega.R;

import app.flipper.FlipperAdapter;
import app.router.Router;
import app.util.AssetJsonUtils;
import app.util.StringUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeRepayProvider extends BaseItemProvider<ProductHomeTypeBean> {
    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.conver_homelist_repay;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductHomeTypeBean item) {
        List<CovertHomeRepayBean> repays = AssetJsonUtils.parseArray(item.getItem(), CovertHomeRepayBean.class);
        FlipperAdapter flipperAdapter = new FlipperAdapter(getContext()) {
            @Override
            public View createView(Context context, int position) {
                CovertHomeRepayBean repayBean = repays.get(position);
                View convertView = View.inflate(context, R.layout.conver_homelist_repay_flipper, null);

                TextView tvTitle = convertView.findViewById(com.pribenia.common.R.id.tv_title);
                TextView tvMessage = convertView.findViewById(R.id.tvMessage);
                // Title and message are parsed as HTML, so tags in them are rendered rather than
                // shown as text.
                if (!TextUtils.isEmpty(repayBean.getTitle())) {
                    tvTitle.setText(Html.fromHtml(repayBean.getTitle()));
                }
                // The background is mutated before tinting, so the tint stays on this view and
                // does not spread to other views sharing the drawable's state; the cast needs that
                // background to be a GradientDrawable.
                if(StringUtils.isHexColor(repayBean.getTitleBg())){
                    ((GradientDrawable)tvTitle.getBackground().mutate()).setTint(Color.parseColor(repayBean.getTitleBg()));
                }
                if (!TextUtils.isEmpty(repayBean.getMessage())) {
                    tvMessage.setText(Html.fromHtml(repayBean.getMessage()));
                }



                convertView.setOnClickListener(view -> {
                    Router.openUrl(HomeRepayProvider.this.getContext(), repays.get(position).getUrl());
                });

                return convertView;
            }

            @Override
            public int getCount() {
                return repays.size();
            }
        };

        flipperAdapter.setFlipper(helper.<ViewFlipper>getView(R.id.flipperVf));
        flipperAdapter.setAnimations(com.pribenia.common.R.anim.marquee_in, com.pribenia.common.R.anim.marquee_out);
        flipperAdapter.setFlipInterval(5000);
        flipperAdapter.initViews();

    }
}
