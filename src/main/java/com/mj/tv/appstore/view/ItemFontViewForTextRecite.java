/*
 * TextView for recitation text, set at 28 px with extra line spacing; setViewStyle parses HTML
 * markup into styled spans.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 课文背诵的一段文字(HTML)
 */
public class ItemFontViewForTextRecite extends TextView {

    public ItemFontViewForTextRecite(Context context) {
        this(context, null);
    }

    public ItemFontViewForTextRecite(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        setLineSpacing(10, 1);
    }

    public void setViewStyle(String text) {
        setText(Html.fromHtml(text));
    }
}
