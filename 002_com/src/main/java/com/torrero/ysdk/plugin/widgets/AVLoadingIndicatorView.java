/*
 * Self-animating spinner drawn entirely in onDraw from elapsed time: a filled centre dot pulses
 * while two opposite 90-degree arcs turn once per second. Each frame schedules the next redraw
 * while the view is visible, so no animator object is needed.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：中间的圆点缩放，外圈两段圆弧旋转（BallClipRotatePulseIndicator）
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private String indicator = "BallClipRotatePulseIndicator";
    private long start = System.currentTimeMillis();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
        start = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Phase in [0, 1) that repeats every 1000 ms. setIndicator resets start, so the cycle
        // restarts from 0.
        float t = ((System.currentTimeMillis() - start) % 1000) / 1000f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        // The dot radius swings between 0.3r and 0.6r, peaking at t = 0.5, where the sine is 1.
        float pulse = 0.3f + 0.3f * (float) Math.abs(Math.sin(Math.PI * t));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r * pulse, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.1f);
        arc.set(cx - r, cy - r, cx + r, cy + r);
        float angle = 360f * t;
        canvas.drawArc(arc, angle, 90, false, paint);
        canvas.drawArc(arc, angle + 180, 90, false, paint);
        // Redraws about every 16 ms only while VISIBLE, so a hidden spinner ends its loop.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
