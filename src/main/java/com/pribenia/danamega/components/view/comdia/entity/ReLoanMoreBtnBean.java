/*
 * Row bean holding a list of ReLoanBtnBean buttons and a height, on top of the shared base fields;
 * the list stays null until set.
 */
package com.pribenia.danamega.components.view.comdia.entity;

import java.util.List;

public class ReLoanMoreBtnBean extends ReLoanBaseBean {
    public int height;
    public List<ReLoanBtnBean> list;

    public int getHeight() {
        return height;
    }

    public List<ReLoanBtnBean> getList() {
        return list;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setList(List<ReLoanBtnBean> list) {
        this.list = list;
    }
}
