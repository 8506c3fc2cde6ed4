/*
 * Plain holder pairing a notice's message text with its url; fields that are never set stay null.
 */
package com.pribenia.common.bean;

/**
 * One notice of the home page's notice flipper.
 */
public class ConverHomeNoticeBean {
    public String message;
    public String url;

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
