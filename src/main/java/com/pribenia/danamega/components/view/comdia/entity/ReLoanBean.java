package com.pribenia.danamega.components.view.comdia.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A re-loan dialog as the server sends it: optional title, close button flag (1 shows it), the
 * rows (each a JSON object whose "type" picks its provider) and the cancel flags (1 enables).
 */
public class ReLoanBean {
    public DNTextEntity title;
    public int showClose;
    /**
     * Each row is kept as a raw JSONObject whose "type" picks the provider that reads the rest of
     * it.
     */
    public List<JSONObject> list;
    /**
     * Flags are ints as sent: 1 means on.
     */
    public int cancelable;
    public int cancelableOutside;

    public int getCancelable() {
        return cancelable;
    }

    public int getCancelableOutside() {
        return cancelableOutside;
    }

    public List<JSONObject> getList() {
        return list;
    }

    public int getShowClose() {
        return showClose;
    }

    public DNTextEntity getTitle() {
        return title;
    }

    public void setCancelable(int cancelable) {
        this.cancelable = cancelable;
    }

    public void setCancelableOutside(int cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    public void setList(List<JSONObject> list) {
        this.list = list;
    }

    public void setShowClose(int showClose) {
        this.showClose = showClose;
    }

    public void setTitle(DNTextEntity title) {
        this.title = title;
    }
}
