/*
 * Binds the two-button rows of the reloan dialog list, the items tagged MULTIPLE_BTN_TYPE. convert
 * parses the item as a ReLoanMoreBtnBean and applies its dp margins. It styles tv_btn1 and tv_btn2
 * from the first two list entries through ReLoanTextStyler.applyButton and sets both heights when
 * a height is given. Those buttons close the dialog that was passed to the constructor.
 */
package app.dialog.comdia.provider;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.view.comdia.ReLoanDialog;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanMoreBtnBean;
import com.pribenia.danamega.components.view.comdia.ReLoanDialogAdapter;

import app.dialog.comdia.ReLoanTextStyler;
import app.util.AssetJsonUtils;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class MoreBtnItemProvider extends BaseItemProvider<JSONObject> {

    /**
     * Handed to every button so that its click handler can dismiss the dialog when close is 1.
     */
    public ReLoanDialog dialog;

    public MoreBtnItemProvider(ReLoanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemViewType() {
        return ReLoanDialogAdapter.MULTIPLE_BTN_TYPE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reloan_item_more_btn;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, JSONObject item) {
        String json = item.toJSONString();
        ReLoanMoreBtnBean btnBean = AssetJsonUtils.parseObject(json, ReLoanMoreBtnBean.class);
        if (btnBean == null ) return;
        // Fewer than two entries leaves the row unbound, margins included. With more than two
        // entries, only the first two are shown.
        if (btnBean.getList() == null || btnBean.getList().size() < 2) return;
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.topMargin = ScreenUtils.dp2px(helper.itemView.getContext(), btnBean.getTopMargin());
        params.bottomMargin = ScreenUtils.dp2px(helper.itemView.getContext(), btnBean.getBottomMargin());
        TextView tv1 = helper.getView(R.id.tv_btn1);
        TextView tv2 = helper.getView(R.id.tv_btn2);
        ReLoanTextStyler.applyButton(tv1, btnBean.getList().get(0), dialog);
        ReLoanTextStyler.applyButton(tv2, btnBean.getList().get(1), dialog);
        // A positive height applies to both buttons; for example, 44 sets each to dp2px(44). Zero
        // or less keeps their current heights.
        if (btnBean.getHeight() > 0) {
            // The casts assume both buttons sit in a LinearLayout.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv1.getLayoutParams();
            lp1.height = ScreenUtils.dp2px(tv1.getContext(), btnBean.getHeight());
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tv2.getLayoutParams();
            lp2.height = ScreenUtils.dp2px(tv2.getContext(), btnBean.getHeight());
        }
    }
}
