/*
 * Pairs a display name with a type code and offers two static lookups that map one to the other
 * across a list of such pairs. toString returns only the name, so any view that prints the object
 * shows just that text.
 */
package com.pribenia.common.bean;

import android.text.TextUtils;

import java.util.List;

public class NameTagBean {
    //名称
    public String name;
    //类型
    public String type;

    public NameTagBean() {
    }

    public NameTagBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /**
     * 示例 t.name:'爸爸' t.type:'1'
     */
    public static String getTypeByName(List<NameTagBean> list, String name) {
        String type = "";
        if (list == null || list.isEmpty() || TextUtils.isEmpty(name)) {
            return type;
        }
        // Scans the whole list without stopping at the first hit, so if several tags share a name
        // the last one wins: with ("a","1") and ("a","2") the result is "2". A tag with a null
        // name throws NullPointerException here.
        for (NameTagBean tag : list) {
            if (tag.getName().equals(name)) {
                type = tag.getType();
            }
        }
        return type;
    }

    /**
     * 示例 t.name:'爸爸' t.type:'1'
     */
    public static String getNameByType(List<NameTagBean> list, String type) {
        // Unlike getTypeByName, a null or empty list returns type unchanged, not "".
        if (list == null || list.isEmpty() || TextUtils.isEmpty(type)) {
            return type;
        }
        // No match returns "" rather than the type passed in. As in the other lookup, the last
        // matching tag wins, and a tag with a null type throws.
        String name = "";
        for (NameTagBean tag : list) {
            if (tag.getType().equals(type)) {
                name = tag.getName();
            }
        }
        return name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Returns null when name was never set.
        return name;
    }
}
