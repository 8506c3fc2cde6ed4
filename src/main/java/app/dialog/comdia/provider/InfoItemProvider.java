/*
 * Binds the info rows, the items tagged INFO_TYPE. Each raw JSON item is re-serialized and parsed
 * as a ReLoanInfoBean, and its dp margins are applied to the row. Its title and info entities are
 * then styled onto two TextViews through ReLoanTextStyler.applyText.
 */
package app.dialog.comdia.provider;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.R;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanInfoBean;
import com.pribenia.danamega.components.view.comdia.ReLoanDialogAdapter;

import app.dialog.comdia.ReLoanTextStyler;
import app.util.AssetJsonUtils;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class InfoItemProvider extends BaseItemProvider<JSONObject> {

    @Override
    public int getItemViewType() {
        return ReLoanDialogAdapter.INFO_TYPE;
    }

    @Override
    public int getLayoutId() {
        return com.pribenia.danamega.R.layout.reloan_item_info;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, JSONObject item) {
        String json = item.toJSONString();
        ReLoanInfoBean infoBean = AssetJsonUtils.parseObject(json, ReLoanInfoBean.class);
        // A row whose JSON does not parse keeps its current margins and texts.
        if (infoBean == null) return;
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.topMargin = ScreenUtils.dp2px(helper.itemView.getContext(), infoBean.getTopMargin());
        params.bottomMargin = ScreenUtils.dp2px(helper.itemView.getContext(), infoBean.getBottomMargin());
        // tv_title is resolved from com.pribenia.common.R, while the layout and tv_info come from
        // the app's R. A null title or info entity leaves that view untouched.
        ReLoanTextStyler.applyText(helper.getView(R.id.tv_title), infoBean.getTitle());
        ReLoanTextStyler.applyText(helper.getView(com.pribenia.danamega.R.id.tv_info), infoBean.getInfo());
    }
}
