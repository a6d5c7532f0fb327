/*
 * Word entry fixed by the constructor, with no setters afterward.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * 词语列表中的一个词, light 为要标出的字
 */
public class FontBean {
    private String word;
    /**
     * Stored by reference; the constructor does not copy the list, so later changes to it show
     * here.
     */
    private List<String> light;

    public FontBean(String word, List<String> light) {
        this.word = word;
        this.light = light;
    }

    public String getWord() {
        return word;
    }

    public List<String> getLight() {
        return light;
    }
}
