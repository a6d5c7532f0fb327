/*
 * Pair of a character group and its state, both fixed by the constructor.
 */
package com.mj.tv.appstore.pojo;

/**
 * 听写/书写结果中的一组字及其状态: 0 未写, 1 写错, 2 写对
 */
public class FontEntity {
    private String font;
    private int state;

    public FontEntity(String font, int state) {
        this.font = font;
        this.state = state;
    }

    public String getFont() {
        return font;
    }

    public int getState() {
        return state;
    }
}
