/*
 * Renders a form list of InfoTypeBean entries with three item providers, picking each row's
 * provider from the entry's cate string.
 */
package com.pribenia.danamega.components.page.conver.provider.auth;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.pribenia.common.bean.InfoTypeBean;

import app.info.providers.InfoNoticeProvider;
import app.info.providers.InfoSelectProvider;
import app.info.providers.InfoTextProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BasicInfoMultiAdapter extends BaseProviderMultiAdapter<InfoTypeBean> {
    public BasicInfoMultiAdapter(List<InfoTypeBean> data) {
        super(data);
        addItemProvider(new InfoNoticeProvider());
        addItemProvider(new InfoSelectProvider());
        addItemProvider(new InfoTextProvider());
    }

    @Override
    public int getItemType(@NotNull List<? extends InfoTypeBean> data, int position) {
        // -1 remains for any cate not listed; cate must not be null, since a switch on a String
        // dereferences it.
        int i = -1;
        switch (data.get(position).getCate()){
            case "tip":
                i = 2;
                break;
            case "enum":
                i = 1;
                break;
            case "citySelect":
                i = 0;
                break;
            case "txt":
                i = 3;
                break;
        }
        // The first code is collapsed: citySelect and enum give 0, tip gives 3, and txt or any
        // unknown cate gives 1. Each returned number must match a registered provider's type.
        if(i==0||i==1){
            return 0;
        }else if(i==2){
            return 3;
        }
        return 1;
    }
}
