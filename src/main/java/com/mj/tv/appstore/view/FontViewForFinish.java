/*
 * Same grid cells as its parent at 100 px. cellSize is set after the base constructor and before
 * any measure or draw reads it.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 书写结果: 与听写结果相同的田字格, 格子更大
 */
public class FontViewForFinish extends FontView {

    public FontViewForFinish(Context context) {
        this(context, null);
    }

    public FontViewForFinish(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellSize = 100;
    }
}
