/*
 * Single-line text view that scrolls its content leftward without end, drawing copies spaced one
 * text width plus a gap apart. A Runnable shifts a shared offset every 16 ms and invalidates.
 * onDraw puts the first copy at that offset and repeats copies up to the right edge. setContent
 * starts the loop and detaching stops it.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 跑马灯：文字从右向左循环滚动。XML 属性 uhao_marqueeview_text_speed（每帧移动的像素，默认 3）、
 * uhao_marqueeview_text_distance（两遍文字的间距，默认 100 像素）
 */
public class MarqueeView extends View {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final long FRAME = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float speed;
    private final float distance;
    private String content = "";
    /**
     * NaN means the text has not been placed yet. onDraw replaces it with the view width, so new
     * text enters from the right edge.
     */
    private float offset = Float.NaN;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Before the first draw the offset stays NaN and fails the comparison below, so early
            // ticks don't disturb placement.
            offset -= speed;
            // Wraps by one step once a whole copy plus its gap has left the view. For example, 200
            // px of text and a 100 px gap give a step of 300, so -301 becomes -1 and the frame
            // looks unchanged.
            if (offset < -(paint.measureText(content) + distance)) {
                offset += paint.measureText(content) + distance;
            }
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        speed = attrs == null ? 3 : attrs.getAttributeIntValue(RES_AUTO, "uhao_marqueeview_text_speed", 3);
        distance = attrs == null ? 100 : attrs.getAttributeIntValue(RES_AUTO, "uhao_marqueeview_text_distance", 100);
        paint.setColor(Color.WHITE);
        setTextSize(15f);
    }

    /**
     * 字号，单位 sp
     */
    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        offset = Float.NaN;
        // Removing first keeps exactly one tick chain running, however often the content changes.
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Float.isNaN(offset)) {
            offset = getWidth();
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline that centres the glyphs vertically, since ascent is negative. For example,
        // height 60, ascent -28 and descent 7 give 40.5.
        float y = (getHeight() - fm.descent - fm.ascent) / 2;
        float step = paint.measureText(content) + distance;
        for (float x = offset; x < getWidth(); x += step) {
            canvas.drawText(content, x, y, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
