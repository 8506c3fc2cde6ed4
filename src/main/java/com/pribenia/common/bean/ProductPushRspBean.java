/*
 * Gathers several optional parts of one response: a LowRateBean prompt, a dialog string, a URL, a
 * new-user flag, a RetainUserBean and a ReLivePushBean. Each part is a nullable reference with no
 * default, so a caller must check for null before reading a nested bean.
 */
package com.pribenia.common.bean;

public class ProductPushRspBean {

    public LowRateBean lowRate;
    public String dialog;
    public String url;

    public String isPureNewUser; // 0：不是新用户 , 1：新用户
    public RetainUserBean oldUser; // 老用户
    public ReLivePushBean updateLiveness; // 复活活动推送弹框文案

    public String getDialog() {
        return dialog;
    }

    /**
     * The flag is a string, not a boolean, so compare it with "1" or "0" as text. Null means the
     * value was absent.
     */
    public String getIsPureNewUser() {
        return isPureNewUser;
    }

    public LowRateBean getLowRate() {
        return lowRate;
    }

    public RetainUserBean getOldUser() {
        return oldUser;
    }

    public ReLivePushBean getUpdateLiveness() {
        return updateLiveness;
    }

    public String getUrl() {
        return url;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public void setIsPureNewUser(String isPureNewUser) {
        this.isPureNewUser = isPureNewUser;
    }

    public void setLowRate(LowRateBean lowRate) {
        this.lowRate = lowRate;
    }

    public void setOldUser(RetainUserBean oldUser) {
        this.oldUser = oldUser;
    }

    public void setUpdateLiveness(ReLivePushBean updateLiveness) {
        this.updateLiveness = updateLiveness;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
