/*
 * Holds a prompt message, a target URL and the labels of its cancel and apply buttons, and is held
 * by ProductPushRspBean as lowRate. It is Serializable with no declared serialVersionUID, so the
 * runtime derives one from the class shape, and adding or renaming fields changes that id.
 */
package com.pribenia.common.bean;

import java.io.Serializable;

public class LowRateBean implements Serializable {
    public String message;
    public String url;
    public String cancelText;
    public String applyText;

    public String getApplyText() {
        return applyText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public void setApplyText(String applyText) {
        this.applyText = applyText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
