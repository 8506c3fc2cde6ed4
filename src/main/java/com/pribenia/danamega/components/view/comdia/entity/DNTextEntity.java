/*
 * Holds one piece of styled text: the string, a numeric size, and a color given as a string, in
 * the shape of the JSON sample below.
 */
package com.pribenia.danamega.components.view.comdia.entity;

// {"size":15,"color":"#999999","text":"随机中奖享好礼"}
public class DNTextEntity {
    public String text;
    public int size;
    public String color;

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }
}
