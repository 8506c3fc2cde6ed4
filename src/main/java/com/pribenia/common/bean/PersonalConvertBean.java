/*
 * Holds one item's key, title, icon address, link and an int locImgRes, each with plain accessors.
 * locImgRes is a primitive int, so it reads 0 rather than null when unset, while the string fields
 * stay null until assigned.
 */
package com.pribenia.common.bean;

public class PersonalConvertBean {
    public String iconUrl;
    public String key;
    public String linkUrl;
    public int locImgRes;
    public String title;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getKey() {
        return key;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getLocImgRes() {
        return locImgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocImgRes(int locImgRes) {
        this.locImgRes = locImgRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
