package com.pribenia.common.bean;

/**
 * One banner of the home carousel: its picture and the link opened on a tap.
 */
public class GuangGaoBean {
    /**
     * Both are plain strings, and nothing here checks that they are valid links.
     */
    public String img;
    public String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
