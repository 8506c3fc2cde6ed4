/*
 * Holds the texts, jump address and status of one pop-up: title, content, button label, jumpUrl,
 * an int status and a string msgType, each with plain accessors.
 */
package com.pribenia.common.bean;

public class ReLivePushBean {
    /**
     * title :  标题
     * content:  描述
     * confirmBtnText:  按钮文案
     * jumpUrl:  跳转链接 (app://my) 协议特殊处理
     * status:
     *           0=流失 需提示弹框按钮不展示'，
     *           1= 3-7天   按钮显示"去办理"，
     *           2= 8-180活     按钮显示"再来拿款"
     */

    public String title;
    public String content;
    public String confirmBtnText;
    public String jumpUrl;
    /**
     * status is a primitive int, so an unset status reads 0, the same value the comment above
     * gives to its first case. An absent value therefore cannot be told apart from an explicit 0.
     */
    public int status;
    // 0=需要更新  排除ios 3=>iOS http
    public String msgType;

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public String getContent() {
        return content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * msgType is kept as a string even though its comment lists numeric codes, so compare it as
     * text and allow for null.
     */
    public String getMsgType() {
        return msgType;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setConfirmBtnText(String confirmBtnText) {
        this.confirmBtnText = confirmBtnText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
