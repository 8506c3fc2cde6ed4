/*
 * Describes one button: its label text with size and color, a background color, a url and pid, and
 * integer type and close values. It does not extend ReLoanBaseBean, so its type is an int, not the
 * string row type. ReLoanOneBtnBean holds one of these and ReLoanMoreBtnBean holds a list.
 */
package com.pribenia.danamega.components.view.comdia.entity;

public class ReLoanBtnBean {
    public String text;
    public int size;
    public String color;
    public String bgColor;
    public String url;
    public String pid;
    public int type;
    public int close;

    public String getBgColor() {
        return bgColor;
    }

    public int getClose() {
        return close;
    }

    public String getColor() {
        return color;
    }

    public String getPid() {
        return pid;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
