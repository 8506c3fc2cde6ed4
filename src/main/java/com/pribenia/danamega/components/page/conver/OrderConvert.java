/*
 * Fills one order_convert row per ShowOrderInfoBean. It copies the product name, button label,
 * amount, term, loan time and repay time into fixed views, and loads the product logo into ivIco
 * through GlideUtils.
 */
package com.pribenia.danamega.components.page.conver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.ShowOrderInfoBean;
import com.pribenia.danamega.R;

import app.util.GlideUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderConvert extends BaseQuickAdapter<ShowOrderInfoBean, BaseViewHolder> {
    public OrderConvert(@Nullable List<ShowOrderInfoBean> data) {
        super(R.layout.order_convert, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ShowOrderInfoBean item) {
        helper.setText(R.id.tvProductName,item.getProductName());
        helper.setText(R.id.btnRight,item.getButtonText());
        // tvText1 to tvText4 are positional slots for amount, term, loan time and repay time in
        // that order, so reordering these calls changes which value shows in which slot.
        helper.setText(R.id.tvText1,item.getOrderAmount());
        helper.setText(R.id.tvText2,item.getTerm());
        helper.setText(R.id.tvText3,item.getLoanTime());
        helper.setText(R.id.tvText4,item.getRepayTime());
        GlideUtils.loadImage(getContext(),item.getProductLogo(),helper.getView(R.id.ivIco));
    }
}
