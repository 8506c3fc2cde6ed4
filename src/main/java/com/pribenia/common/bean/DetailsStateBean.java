package com.pribenia.common.bean;

/**
 * One verification step of a product: its icon, title, whether it is done, and where a tap leads
 * (type "0" a task screen by taskType, type "1" the url).
 */
public class DetailsStateBean {
    public String log;
    public String title;
    /**
     * A primitive boolean, so it is false when unset.
     */
    public boolean past;
    /**
     * Text, not a number: compare it with "0".equals(type) or "1".equals(type), which also copes
     * with null. NextStepBean.type is an int instead.
     */
    public String type;
    public String taskType;
    public String status;
    public String url;

    public String getLog() {
        return log;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPast() {
        return past;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setPast(boolean past) {
        this.past = past;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
