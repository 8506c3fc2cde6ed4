/*
 * Holds two strings, type and time, kept as text with no parsing or checks, and null until set.
 */
package com.pribenia.common.bean;

// 复投/续贷提醒的状态和动态时间
public class PersonalRedNoticeEntity {
    public String type;
    public String time;

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
