package com.pribenia.common.bean;

import java.util.List;

/**
 * One place of assets/cityListData.json: a province, city or district with its code and the places
 * under it.
 */
public class AddsBean {
    public String name;
    public String code;
    /**
     * Children are the same type, so the tree nests to any depth. A place with no children may
     * hold null here.
     */
    public List<AddsBean> listData;

    public String getCode() {
        return code;
    }

    public List<AddsBean> getListData() {
        return listData;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setListData(List<AddsBean> listData) {
        this.listData = listData;
    }

    public void setName(String name) {
        this.name = name;
    }
}
