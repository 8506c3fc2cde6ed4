/*
 * Binds each DetailsStateBean to a details_convert row. The logo is loaded into ivIco through
 * GlideUtils, the title goes into tvName, and the ivPast marker is shown only when isPast is true.
 */
package com.pribenia.danamega.components.page.conver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.DetailsStateBean;
import com.pribenia.danamega.R;

import app.util.GlideUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 贷款详情 - 列表
 */

public class DetailsConvert extends BaseQuickAdapter<DetailsStateBean, BaseViewHolder> {
    public DetailsConvert(@Nullable List<DetailsStateBean> data) {
        super(R.layout.details_convert, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, DetailsStateBean item) {
        GlideUtils.loadImage(getContext(),item.getLog(),helper.getView(R.id.ivIco));
        helper.setText(R.id.tvName,item.getTitle());
        // Both branches set ivPast because rows are reused, and a reused row would otherwise keep
        // the marker of its previous item.
        if(item.isPast()){
            helper.setVisible(R.id.ivPast,true);
        }else {
            helper.setVisible(R.id.ivPast,false);
        }
    }
}
