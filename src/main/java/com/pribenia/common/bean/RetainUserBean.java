/*
 * Plain holder for a dialog's four text lines, its button label and the product and order the
 * dialog refers to.
 */
package com.pribenia.common.bean;

import java.io.Serializable;

/**
 * The retain-account dialog's texts and the order it is about. Serializable because it travels in
 * a Bundle ("reLoanAccount").
 */
public class RetainUserBean implements Serializable {
    /**
     * Four separate text lines rather than one; unset ones stay null, so check each before showing
     * it.
     */
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String button;
    /**
     * productId and orderNo identify what the dialog is about; both are stored as strings without
     * checks.
     */
    public String productId;
    public String orderNo;

    public String getButton() {
        return button;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }
}
