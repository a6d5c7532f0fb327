/*
 * Draws a string as a row of square grid cells, one character per cell, sized from cellSize.
 * setFont loads the text and state, then requests a new measure, because the width follows the
 * text length, and a redraw. For each character, onDraw takes its colour from colorAt, which here
 * depends on state alone and which subclasses override per index.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mj.tv.appstore.pojo.FontEntity;

/**
 * 听写结果: 每个字画在一个田字格里, 颜色表示状态(0 未写 灰, 1 写错 红, 2 写对 绿)
 */
public class FontView extends View {
    // 田字格边长(px)
    protected int cellSize = 80;
    /**
     * Stays empty until setFont, so the view measures to its padding and draws no cells. It must
     * never become null, since onMeasure calls text.length().
     */
    protected String text = "";
    private int state;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontView(Context context) {
        this(context, null);
    }

    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#5C8A99"));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1);
        dashPaint.setColor(Color.parseColor("#8FB3BF"));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFont(FontEntity font) {
        text = font.getFont();
        state = font.getState();
        requestLayout();
        invalidate();
    }

    // 第 index 个字的颜色
    protected int colorAt(int index) {
        switch (state) {
            case 1:
                return Color.parseColor("#E53935");
            case 2:
                return Color.parseColor("#2E9E44");
            default:
                return Color.parseColor("#7A7A7A");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs: "书包" at cellSize 80 with no padding is always 160 × 80.
        setMeasuredDimension(text.length() * cellSize + getPaddingLeft() + getPaddingRight(),
                cellSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = cellSize / 2f, top = getPaddingTop() + 1;
        textPaint.setTextSize(cellSize * 0.7f);
        // ascent is negative, so subtracting half of ascent + descent moves the baseline down
        // until the glyphs are centred on the cell's middle.
        float baseline = top + half - (textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < text.length(); i++) {
            float left = getPaddingLeft() + i * cellSize + 1;
            float right = left + cellSize - 2, bottom = top + cellSize - 2;
            canvas.drawRect(left, top, right, bottom, borderPaint);
            // 田字格中间的虚线
            canvas.drawLine(left, top + half - 1, right, top + half - 1, dashPaint);
            canvas.drawLine(left + half - 1, top, left + half - 1, bottom, dashPaint);
            textPaint.setColor(colorAt(i));
            // With centre alignment, x is the cell's centre; the i, i + 1 range draws a single
            // character.
            canvas.drawText(text, i, i + 1, left + half - 1, baseline, textPaint);
        }
    }
}
