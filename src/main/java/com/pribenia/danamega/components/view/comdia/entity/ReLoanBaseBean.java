/*
 * Holds the fields shared by the dialog row beans that extend it: a string naming the kind of row,
 * plus top and bottom margins.
 */
package com.pribenia.danamega.components.view.comdia.entity;

public class ReLoanBaseBean {
    public String type;
    public int bottomMargin;
    public int topMargin;

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public String getType() {
        return type;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setType(String type) {
        this.type = type;
    }
}
