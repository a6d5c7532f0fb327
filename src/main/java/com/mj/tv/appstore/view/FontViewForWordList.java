/*
 * Grid-cell word view filled from a FontBean. Its setFont overloads the parent's rather than
 * overriding it, and its colorAt ignores state and colours each cell by its character.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.mj.tv.appstore.pojo.FontBean;

import java.util.List;

/**
 * 词语列表: 词的每个字画在田字格里, light 中的字标为红色
 */
public class FontViewForWordList extends FontView {
    private List<String> light;

    public FontViewForWordList(Context context) {
        this(context, null);
    }

    public FontViewForWordList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFont(FontBean font) {
        text = font.getWord();
        light = font.getLight();
        requestLayout();
        invalidate();
    }

    @Override
    protected int colorAt(int index) {
        // light must be non-null before the first draw. For the word 好像 with light [像], cell 0 is
        // white and cell 1 red.
        for (String s : light) {
            if (s.indexOf(text.charAt(index)) >= 0) return Color.parseColor("#E53935");
        }
        return Color.parseColor("#FFFFFF");
    }
}
