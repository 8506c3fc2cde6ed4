/*
 * Plain holder for two title-and-text pairs; nothing here fills or checks them.
 */
package com.pribenia.common.bean;

/**
 * The two tag texts shown under the chosen amount and term.
 */
public class AllTagBean {
    public TagBean tag1;
    public TagBean tag2;

    public TagBean getTag1() {
        return tag1;
    }

    public TagBean getTag2() {
        return tag2;
    }

    public void setTag1(TagBean tag1) {
        this.tag1 = tag1;
    }

    public void setTag2(TagBean tag2) {
        this.tag2 = tag2;
    }

    /**
     * Each tag is a title with its text; fields that are never set stay null, so check before
     * showing them.
     */
    public static class TagBean {
        public String title;
        public String text;

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
