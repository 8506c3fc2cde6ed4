/*
 * Shows one personal_convert row per PersonalConvertBean. The item's icon URL, loaded into ivIco
 * through GlideUtils, is the only binding, so every other view in the row keeps what the layout
 * inflates.
 */
package com.pribenia.danamega.components.page.conver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.PersonalConvertBean;
import com.pribenia.danamega.R;

import app.util.GlideUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersonalConvert extends BaseQuickAdapter<PersonalConvertBean, BaseViewHolder> {
    public PersonalConvert(@Nullable List<PersonalConvertBean> data) {
        super(R.layout.personal_convert, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, PersonalConvertBean item) {
        GlideUtils.loadImage(getContext(),item.getIconUrl(),helper.getView(R.id.ivIco));
    }
}
