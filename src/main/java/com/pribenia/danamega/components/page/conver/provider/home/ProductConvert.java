/*
 * Drives the home screen list, where each ProductHomeTypeBean becomes a row drawn by one of seven
 * providers. getItemType turns the bean's type string into a number, and the adapter hands the row
 * to the provider registered for that number.
 */
package com.pribenia.danamega.components.page.conver.provider.home;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.pribenia.common.bean.ProductHomeTypeBean;

import app.home.providers.HomeBigProductProvider;
import app.home.providers.HomeGuanggaoProvider;
import app.home.providers.HomeNoticeProvider;
import app.home.providers.HomeProductProvider;
import app.home.providers.HomeRepayProvider;
import app.home.providers.HomeSmallProductProvider;
import app.home.providers.HomeToolProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProductConvert extends BaseProviderMultiAdapter<ProductHomeTypeBean> {
    public ProductConvert(List<ProductHomeTypeBean> data) {
        super(data);
        // Each provider declares its own item type, so the numbers from getItemType must match
        // those declared types.
        addItemProvider(new HomeGuanggaoProvider());
        addItemProvider(new HomeBigProductProvider());
        addItemProvider(new HomeProductProvider());
        addItemProvider(new HomeNoticeProvider());
        addItemProvider(new HomeToolProvider());
        addItemProvider(new HomeSmallProductProvider());
        addItemProvider(new HomeRepayProvider());
    }

    /**
     * Item types: BANNER 0, ANNOUNCEMENT 1, LARGE_CARD 2, PRODUCT_LIST 3, TOOL 4, SMALL_CARD 5, REPAY 6.
     */
    @Override
    public int getItemType(@NotNull List<? extends ProductHomeTypeBean> data, int position) {
        // equals is called on the constant, so a null type fails every check without throwing.
        String type = data.get(position).getType();
        if ("BANNER".equals(type)) {
            return 0;
        } else if ("LARGE_CARD".equals(type)) {
            return 2;
        } else if ("SMALL_CARD".equals(type)) {
            return 5;
        } else if ("PRODUCT_LIST".equals(type)) {
            return 3;
        } else if ("ANNOUNCEMENT".equals(type)) {
            return 1;
        } else if ("REPAY".equals(type)) {
            return 6;
        } else if ("TOOL".equals(type)) {
            return 4;
        }
        // Null or unrecognised types fall back to 1 and are drawn like ANNOUNCEMENT rows.
        return 1;
    }
}
