/*
 * Row bean that adds a single image reference, img, to the shared base fields.
 */
package com.pribenia.danamega.components.view.comdia.entity;

public class ReLoanImageBean extends ReLoanBaseBean {
    public String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
