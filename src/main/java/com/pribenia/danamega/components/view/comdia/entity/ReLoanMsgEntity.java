/*
 * Row bean adding one styled message text, a DNTextEntity, to the shared base fields.
 */
package com.pribenia.danamega.components.view.comdia.entity;

public class ReLoanMsgEntity extends ReLoanBaseBean {
    public DNTextEntity msg;

    public DNTextEntity getMsg() {
        return msg;
    }

    public void setMsg(DNTextEntity msg) {
        this.msg = msg;
    }
}
