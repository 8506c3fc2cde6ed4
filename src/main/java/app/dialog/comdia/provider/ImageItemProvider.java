/*
 * Binds the image rows of the reloan dialog list, the items the adapter tags with IMAGE_TYPE.
 * convert turns the raw JSON item back into a string and parses it as a ReLoanImageBean. It then
 * sets the row's top and bottom margins from the bean's dp values and loads the bean's image into
 * iv_img through GlideUtils.
 */
package app.dialog.comdia.provider;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanImageBean;
import com.pribenia.danamega.components.view.comdia.ReLoanDialogAdapter;

import app.util.AssetJsonUtils;
import app.util.GlideUtils;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class ImageItemProvider extends BaseItemProvider<JSONObject> {

    @Override
    public int getItemViewType() {
        return ReLoanDialogAdapter.IMAGE_TYPE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reloan_item_img;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, JSONObject item) {
        String json = item.toJSONString();
        ReLoanImageBean imgBean = AssetJsonUtils.parseObject(json, ReLoanImageBean.class);
        // When parsing gives null, the row is left as it was inflated or as a previous bind left
        // it.
        if (imgBean == null) return;
        // The cast assumes the row sits directly in a RecyclerView. The margins are changed in
        // place on this params object.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.topMargin = ScreenUtils.dp2px(helper.itemView.getContext(), imgBean.getTopMargin());
        params.bottomMargin = ScreenUtils.dp2px(helper.itemView.getContext(), imgBean.getBottomMargin());
        GlideUtils.loadImage(getContext(), imgBean.getImg(), helper.getView(R.id.iv_img));
    }
}
