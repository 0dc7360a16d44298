/*
 * Shows its image cropped to the largest circle centred in the view, with an optional ring drawn
 * over the edge. Border width and colour come from app-namespace attributes, read once in the
 * constructor.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像。XML 属性 uhao_civ_border_width（像素）与 uhao_civ_border_color
 */
public class UhaoCircleImageView extends ImageView {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public UhaoCircleImageView(Context context) {
        this(context, null);
    }

    public UhaoCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        // Read as a plain integer, so the width is in pixels with no density scaling; a missing
        // attribute gives 0, which means no ring is drawn.
        border.setStrokeWidth(attrs == null ? 0 : attrs.getAttributeIntValue(RES_AUTO, "uhao_civ_border_width", 0));
        int colorRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "uhao_civ_border_color", 0);
        // The attribute holds a colour resource id; when it is absent (id 0) the ring is white.
        border.setColor(colorRes != 0 ? context.getResources().getColor(colorRes) : Color.WHITE);
        // CENTER_CROP fills the whole view, so no empty band shows inside the circle.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side: a 100x80 view gets centre (50, 40) and radius 40.
        float r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restored before the ring is drawn, so the stroke is not clipped by the circle.
        canvas.restore();
        if (border.getStrokeWidth() > 0) {
            // Inset by half the stroke so the whole ring lies inside the circle: with radius 40
            // and width 4 the ring is drawn at 38 and covers 36 to 40.
            canvas.drawCircle(cx, cy, r - border.getStrokeWidth() / 2, border);
        }
    }
}
