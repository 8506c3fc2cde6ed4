/*
 * Holds two contacts side by side, the lineal one and the other one, each with its own list of
 * relation choices plus a name and a mobile; these are independent fields that nothing here keeps
 * in step.
 */
package com.pribenia.common.bean;

import java.util.List;

/**
 * The emergency contacts: the relation choices for the lineal and the other contact, and the names
 * and mobiles entered for them.
 */
public class ContactRelationshipBean {
    /**
     * Choice lists for each contact, null until set.
     */
    public List<NameTagBean> lineal_list;
    public List<NameTagBean> other_list;
    /**
     * Entered values, stored as given with no checks.
     */
    public String linealName;
    public String linealMobile;
    public String otherName;
    public String otherMobile;

    public List<NameTagBean> getLineal_list() {
        return lineal_list;
    }

    public String getLinealMobile() {
        return linealMobile;
    }

    public String getLinealName() {
        return linealName;
    }

    public List<NameTagBean> getOther_list() {
        return other_list;
    }

    public String getOtherMobile() {
        return otherMobile;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setLineal_list(List<NameTagBean> lineal_list) {
        this.lineal_list = lineal_list;
    }

    public void setLinealMobile(String linealMobile) {
        this.linealMobile = linealMobile;
    }

    public void setLinealName(String linealName) {
        this.linealName = linealName;
    }

    public void setOther_list(List<NameTagBean> other_list) {
        this.other_list = other_list;
    }

    public void setOtherMobile(String otherMobile) {
        this.otherMobile = otherMobile;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }
}
