/*
 * Binds the single-button rows, the items tagged SINGLE_BTN_TYPE. convert parses a
 * ReLoanOneBtnBean, applies its dp row margins, and styles tv_btn from the bean's button through
 * ReLoanTextStyler.applyButton. It then optionally sets the button's height and equal left and
 * right margins. A button with close 1 dismisses the dialog given to the constructor.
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
import com.pribenia.danamega.components.view.comdia.entity.ReLoanOneBtnBean;
import com.pribenia.danamega.components.view.comdia.ReLoanDialogAdapter;

import app.dialog.comdia.ReLoanTextStyler;
import app.util.AssetJsonUtils;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class OneBtnItemProvider extends BaseItemProvider<JSONObject> {

    public ReLoanDialog dialog;

    public OneBtnItemProvider(ReLoanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemViewType() {
        return ReLoanDialogAdapter.SINGLE_BTN_TYPE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reloan_item_one_btn;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, JSONObject item) {
        String json = item.toJSONString();
        ReLoanOneBtnBean btnBean = AssetJsonUtils.parseObject(json, ReLoanOneBtnBean.class);
        if (btnBean == null) return;
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.topMargin = ScreenUtils.dp2px(helper.itemView.getContext(), btnBean.getTopMargin());
        params.bottomMargin = ScreenUtils.dp2px(helper.itemView.getContext(), btnBean.getBottomMargin());
        TextView tv = helper.getView(R.id.tv_btn);
        // For a null button entity, applyButton returns without styling or wiring tv_btn.
        ReLoanTextStyler.applyButton(tv, btnBean.getBtn(), dialog);
        // Only positive heights apply; for example, 48 sets the button to dp2px(48). The cast
        // assumes a LinearLayout parent.
        if (btnBean.getHeight() > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            lp.height = ScreenUtils.dp2px(tv.getContext(), btnBean.getHeight());
        }
        // One value sets both side margins; for example, 16 puts dp2px(16) on the left and on the
        // right. Zero or less keeps the current margins.
        if (btnBean.getMarginHorizontal() > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            lp.leftMargin = ScreenUtils.dp2px(tv.getContext(), btnBean.getMarginHorizontal());
            lp.rightMargin = ScreenUtils.dp2px(tv.getContext(), btnBean.getMarginHorizontal());
        }
    }
}
