/*
 * Pairs a list of ProductHomeTypeBean items with one KeFuBean icon. The getter returns the stored
 * list reference itself, which may be null.
 */
package com.pribenia.common.bean;

import java.util.List;

//推荐产品列表
public class ProductHomeListBean {
    public List<ProductHomeTypeBean> list;
    public KeFuBean icon;

    public KeFuBean getIcon() {
        return icon;
    }

    public List<ProductHomeTypeBean> getList() {
        return list;
    }

    public void setIcon(KeFuBean icon) {
        this.icon = icon;
    }

    public void setList(List<ProductHomeTypeBean> list) {
        this.list = list;
    }
}
