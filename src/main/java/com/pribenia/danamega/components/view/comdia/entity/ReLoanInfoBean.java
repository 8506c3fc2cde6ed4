/*
 * Row bean pairing a title and an info text, each a DNTextEntity with its own text, size and
 * color, on top of the shared base fields.
 */
package com.pribenia.danamega.components.view.comdia.entity;

public class ReLoanInfoBean extends ReLoanBaseBean {
    public DNTextEntity title;
    public DNTextEntity info;

    public DNTextEntity getInfo() {
        return info;
    }

    public DNTextEntity getTitle() {
        return title;
    }

    public void setInfo(DNTextEntity info) {
        this.info = info;
    }

    public void setTitle(DNTextEntity title) {
        this.title = title;
    }
}
