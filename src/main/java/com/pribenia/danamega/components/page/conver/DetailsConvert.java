package com.pribenia.danamega.components.page.conver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.DetailsStateBean;
import com.pribenia.danamega.R;

import app.util.GlideUtils;

import java.util.List;

import m.c.a.d_2;
import m.c.a.e_2;

/**
 * 贷款详情 - 列表
 */

public class DetailsConvert extends BaseQuickAdapter<DetailsStateBean, BaseViewHolder> {
    /**
     * Rows come from details_convert; the list passed in is the adapter's backing data.
     */
    public DetailsConvert(@e_2 List<DetailsStateBean> data) {
        super(R.layout.details_convert, data);
    }

    @Override
    public void convert(@d_2 BaseViewHolder helper, DetailsStateBean item) {
        GlideUtils.loadImage(getContext(),item.getLog(),helper.getView(R.id.ivIco));
        helper.setText(R.id.tvName,item.getTitle());
        // Both branches set visibility so a recycled row never keeps the ivPast marker from an
        // earlier past item.
        if(item.isPast()){
            helper.setVisible(R.id.ivPast,true);
        }else {
            helper.setVisible(R.id.ivPast,false);
        }
    }
}
