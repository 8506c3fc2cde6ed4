/*
 * Draws home list rows of view type 1 as a ViewFlipper ticker of notices. convert parses the item
 * string into ConverHomeNoticeBean entries and builds an anonymous FlipperAdapter. Its createView
 * inflates one line per notice, and its getCount is the list size. The adapter then gets the
 * flipper, the marquee animations and an interval of 3000, in that order, before initViews.
 */
package app.home.providers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.ConverHomeNoticeBean;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.danamega.R;

import app.flipper.FlipperAdapter;
import app.router.Router;
import app.util.AssetJsonUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeNoticeProvider extends BaseItemProvider<ProductHomeTypeBean> {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.conver_homelist_notice;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductHomeTypeBean item) {
        List<ConverHomeNoticeBean> notices = AssetJsonUtils.parseArray(item.getItem(), ConverHomeNoticeBean.class);

        FlipperAdapter flipperAdapter = new FlipperAdapter(getContext()) {
            @Override
            public View createView(Context context, int position) {
                View convertView = View.inflate(context, R.layout.conver_homelist_notice_flipper, null);

                TextView tvContent = convertView.findViewById(R.id.tvContent);

                // An empty message leaves the text of the inflated layout; each view is freshly
                // inflated, so no text carries over from another notice.
                if (!TextUtils.isEmpty(notices.get(position).getMessage())) {
                    tvContent.setText(notices.get(position).getMessage());
                }

                // The lambda looks up the URL from the list by position at click time.
                convertView.setOnClickListener(view -> {
                    Router.openUrl(HomeNoticeProvider.this.getContext(), notices.get(position).getUrl());
                });

                return convertView;
            }

            @Override
            public int getCount() {
                return notices.size();
            }
        };

        flipperAdapter.setFlipper(helper.<ViewFlipper>getView(R.id.flipperVf));
        flipperAdapter.setAnimations(com.pribenia.common.R.anim.marquee_in,com.pribenia.common.R.anim.marquee_out);
        flipperAdapter.setFlipInterval(3000);

        flipperAdapter.initViews();

    }
}
