/*
 * TextView for catalogue entries whose setViewStyle sets the text as given, with no markup
 * parsing.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 课本目录中的一项
 */
public class ItemFontViewForTextbookMulu extends TextView {

    public ItemFontViewForTextbookMulu(Context context) {
        this(context, null);
    }

    public ItemFontViewForTextbookMulu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // COMPLEX_UNIT_PX means 24 raw pixels, not scaled by density or font settings.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
    }

    public void setViewStyle(String text) {
        setText(text);
    }
}
