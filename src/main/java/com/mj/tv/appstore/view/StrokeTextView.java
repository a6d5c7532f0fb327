/*
 * Draws the text twice. The first pass draws the layout with the view's own TextPaint switched to
 * a 4 px dark stroke, and TextView.onDraw then draws the normal text over it.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带描边的文字: 先用描边画笔画一遍文字, 再照常画文字
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getLayout() != null) {
            // 直接改画笔, 不调用 setTextColor, 免得重绘
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.parseColor("#6B3A10"));
            canvas.save();
            // The layout draws from the content box's origin, so the canvas is first shifted by
            // the total padding.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            // The style goes back to FILL before the normal pass; otherwise that pass would also
            // draw only outlines.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
