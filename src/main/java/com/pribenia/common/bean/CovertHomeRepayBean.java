package com.pribenia.common.bean;

/**
 * One entry of the home page's repay flipper; title and message are HTML, titleBg a hex colour.
 */
public class CovertHomeRepayBean {
    /**
     * Title and message hold HTML markup, so they need parsing before display rather than plain
     * setText.
     */
    public String title;
    /**
     * Kept as text and must be parsed into a colour before use.
     */
    public String titleBg;
    public String message;
    public String url;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleBg() {
        return titleBg;
    }

    public String getUrl() {
        return url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBg(String titleBg) {
        this.titleBg = titleBg;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
