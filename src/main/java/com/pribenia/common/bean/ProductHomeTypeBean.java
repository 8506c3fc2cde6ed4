package com.pribenia.common.bean;

/**
 * One home section: its type (BANNER, ANNOUNCEMENT, LARGE_CARD, SMALL_CARD, PRODUCT_LIST, REPAY,
 * TOOL) and its content as JSON text.
 */
public class ProductHomeTypeBean {
    public String type;
    /**
     * The JSON is held as text so one bean fits every section. It has to be parsed again according
     * to type.
     */
    public String item;

    public ProductHomeTypeBean() {
    }

    public ProductHomeTypeBean(String type, String item) {
        this.type = type;
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    public String getType() {
        return type;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setType(String type) {
        this.type = type;
    }
}
