/*
 * Describes one item of a form: its id, title and subtitle, side label, input kind, editability
 * flags, status texts, date-picker kind, initial value and, for pop-up selects, a list of
 * name/type options. Every field is public and also has a plain getter and setter that neither
 * checks nor converts anything, so any field may be null. The four int constants and the string
 * inputType both describe the input kind, but nothing in this class maps one to the other.
 */
package com.pribenia.common.bean;

import java.util.List;

public class InfoTypeBean {
    /**
     * Int codes 0 to 3 for the kind of input. inputType holds strings instead, so comparing a bean
     * with these constants needs a mapping that this class does not supply.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_PICKER = 3;
    /**
     * 1. id : 信息类型id
     */
    public String id;
    /**
     * 2. title : 选项顶部标题名称
     */
    public String title;
    /**
     * 3. subtitle : 选项副标题描述
     */
    public String subtitle;
    /**
     * 4. cate : 如果是TYPE_SELECT或者TYPE_DATE类型，cate为侧边栏标题名称（备注），传cate则subtitle取用cate的名称
     */
    public String cate;
    /**
     * 5. optional : 预留字段
     */
    public String optional;
    /**
     * 6.inputType:
     * 输入框类型
     * 默认（text）-输入框;
     * select-选择框;
     * time-时间日期选择框;
     * popselect-弹出选择框;
     * 认证-scan-扫二维码;
     * picker-滑动选择器
     */
    public String inputType;
    /**
     * 7.status : 订单状态名称，如果有传，那么副标题和副标题样式就不用，仅显示状态名称和样式，如回访状态：回访成功（绿色样式），待回访（红色样式）
     */
    public String status;
    /**
     * 8.statusName : 回访状态（可空）回访成功 待回访 待电核
     */
    public String statusName;
    /**
     * 9.note : 如果是popselect类型，里面包含有多选名称数据，nameTag.java
     */
    public List<NameTagBean> note;
    /**
     * 10.code : 是否可编辑（1可编辑，0不可编辑）
     */
    public String code;
    /**
     * 11.dateSelect : 日期/时间选择框类型（day:日 month:月 year:年 date:日期）
     */
    public String dateSelect;
    /**
     * 12.enable : 是否可编辑(true可编辑,false不可编辑)
     */

    public Boolean enable;

    /**
     * 13.value : 初始默认值
     */
    public String value;

    public String getCate() {
        return cate;
    }

    /**
     * code and enable both carry editability, one as the text "1"/"0" and one as a Boolean.
     * Setting one does not update the other.
     */
    public String getCode() {
        return code;
    }

    public String getDateSelect() {
        return dateSelect;
    }

    /**
     * Returns the boxed value as stored, which is null if it was never set. Unboxing it straight
     * into a boolean would then throw NullPointerException.
     */
    public Boolean getEnable() {
        return enable;
    }

    public String getId() {
        return id;
    }

    public String getInputType() {
        return inputType;
    }

    public List<NameTagBean> getNote() {
        return note;
    }

    public String getOptional() {
        return optional;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDateSelect(String dateSelect) {
        this.dateSelect = dateSelect;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show here.
     * NameTagBean's lookups return early when the list is null or empty.
     */
    public void setNote(List<NameTagBean> note) {
        this.note = note;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
