/*
 * Carries an icon address and a link address as two public strings with plain accessors.
 * ProductHomeListBean holds one of these as its icon.
 */
package com.pribenia.common.bean;

public class KeFuBean {
    public String iconUrl;
    public String linkUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
