/*
 * Row bean holding a single ReLoanBtnBean with a height and a horizontal margin, alongside the
 * type and vertical margins inherited from ReLoanBaseBean.
 */
package com.pribenia.danamega.components.view.comdia.entity;

public class ReLoanOneBtnBean extends ReLoanBaseBean {
    public int marginHorizontal;
    public int height;
    public ReLoanBtnBean btn;

    public ReLoanBtnBean getBtn() {
        return btn;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginHorizontal() {
        return marginHorizontal;
    }

    public void setBtn(ReLoanBtnBean btn) {
        this.btn = btn;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginHorizontal(int marginHorizontal) {
        this.marginHorizontal = marginHorizontal;
    }
}
