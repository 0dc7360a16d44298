/*
 * Turns percentage attributes on a layout's children into pixel values during measurement.
 * getPercentInfo parses a child's attributes once, when its LayoutParams are built, into a
 * PercentInfo of optional PercentVal entries. adjustChildren runs on every measure pass of the
 * host and converts each entry against the host's inner size or the screen. It writes the results
 * into the child's params, padding and minimum sizes, and for TextViews also its text size and
 * maximum sizes.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes given as a percentage for the children of the Percent*Layouts. An attribute
 * uhao_layout_xxxPercent (app namespace) holds "N%", "N%w", "N%h", "N%sw" or "N%sh" (or a string
 * resource with it): N per cent of the parent's width or height, or of the screen's; plain "N%"
 * means width for widths and horizontal edges, height otherwise.
 */
class PercentLayoutHelper {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    /**
     * One parsed value: percent is the fraction (50% becomes 0.5), and base names what it is taken
     * of.
     */
    static class PercentVal {
        final float percent;
        final String base;

        PercentVal(float percent, String base) {
            this.percent = percent;
            this.base = base;
        }
    }

    static class PercentInfo {
        /**
         * A null entry means no percentage was given for that property.
         */
        PercentVal width, height, marginLeft, marginTop, marginRight, marginBottom, textSize;
        PercentVal paddingLeft, paddingTop, paddingRight, paddingBottom, maxWidth, maxHeight, minWidth, minHeight;
        /**
         * XML values saved on the first pass and restored for any property that has no percentage.
         */
        int originalWidth, originalHeight;
        int originalMarginLeft, originalMarginTop, originalMarginRight, originalMarginBottom;
        /**
         * Set only after the originals are saved, so later passes never capture rewritten values
         * as originals.
         */
        boolean measured;
    }

    /**
     * Implemented by a percent layout's LayoutParams so the helper can reach the parsed info.
     */
    interface PercentLayoutParams {
        PercentInfo getPercentInfo();
    }

    private static PercentVal read(Context context, AttributeSet attrs, String name, String defaultBase) {
        String value;
        int resId = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
        // A string-resource reference takes precedence; otherwise the attribute's raw text is
        // used.
        value = resId != 0 ? context.getString(resId) : attrs.getAttributeValue(RES_AUTO, name);
        if (value == null) {
            return null;
        }
        value = value.trim();
        int sign = value.indexOf('%');
        // Values without a percent sign are ignored rather than reported.
        if (sign < 0) {
            return null;
        }
        String base = value.substring(sign + 1);
        // For example, "50%sw" gives 0.5 of the screen width, and "30%" keeps defaultBase. Text
        // before the sign that is not a number makes parseFloat throw NumberFormatException.
        return new PercentVal(Float.parseFloat(value.substring(0, sign)) / 100f, base.isEmpty() ? defaultBase : base);
    }

    static PercentInfo getPercentInfo(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // Without attributes there is nothing to parse, and adjustChildren skips a null info.
            return null;
        }
        PercentInfo info = new PercentInfo();
        info.width = read(context, attrs, "uhao_layout_widthPercent", "w");
        info.height = read(context, attrs, "uhao_layout_heightPercent", "h");
        PercentVal margin = read(context, attrs, "uhao_layout_marginPercent", "w");
        // A side-specific value overrides the shorthand, but the shorthand is read with base w. So
        // "10%" through marginPercent makes the top margin 10% of width, while marginTopPercent
        // "10%" makes it 10% of height.
        info.marginLeft = or(read(context, attrs, "uhao_layout_marginLeftPercent", "w"), margin);
        info.marginRight = or(read(context, attrs, "uhao_layout_marginRightPercent", "w"), margin);
        info.marginTop = or(read(context, attrs, "uhao_layout_marginTopPercent", "h"), margin);
        info.marginBottom = or(read(context, attrs, "uhao_layout_marginBottomPercent", "h"), margin);
        // Padding follows the same override rule, and its shorthand also defaults to width.
        PercentVal padding = read(context, attrs, "uhao_layout_paddingPercent", "w");
        info.paddingLeft = or(read(context, attrs, "uhao_layout_paddingLeftPercent", "w"), padding);
        info.paddingRight = or(read(context, attrs, "uhao_layout_paddingRightPercent", "w"), padding);
        info.paddingTop = or(read(context, attrs, "uhao_layout_paddingTopPercent", "h"), padding);
        info.paddingBottom = or(read(context, attrs, "uhao_layout_paddingBottomPercent", "h"), padding);
        info.textSize = read(context, attrs, "uhao_layout_textSizePercent", "h");
        info.maxWidth = read(context, attrs, "uhao_layout_maxWidthPercent", "w");
        info.maxHeight = read(context, attrs, "uhao_layout_maxHeightPercent", "h");
        info.minWidth = read(context, attrs, "uhao_layout_minWidthPercent", "w");
        info.minHeight = read(context, attrs, "uhao_layout_minHeightPercent", "h");
        return info;
    }

    private static PercentVal or(PercentVal first, PercentVal second) {
        return first != null ? first : second;
    }

    private final ViewGroup host;

    PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    private int size(PercentVal val, int parentWidth, int parentHeight) {
        int base;
        // Any base other than h, sw or sh, including w and unknown text, falls back to the parent
        // width.
        switch (val.base) {
            case "h":
                base = parentHeight;
                break;
            // Screen bases come from the resource display metrics and ignore the parent.
            case "sw":
                base = host.getResources().getDisplayMetrics().widthPixels;
                break;
            case "sh":
                base = host.getResources().getDisplayMetrics().heightPixels;
                break;
            default:
                base = parentWidth;
        }
        // For example, 25% of a 720-pixel inner width is 180.
        return Math.round(base * val.percent);
    }

    /**
     * Sets each child's size, margins, padding and text size from its percentages before the
     * parent measures; the values in the XML stand where no percentage is given.
     */
    void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // Inner size of the host: the spec size minus the host's padding, used as the parent size
        // for every percentage whatever the spec mode.
        int w = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int h = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children without percent params, such as ones added with plain LayoutParams, keep
            // their own sizes.
            if (!(params instanceof PercentLayoutParams)) {
                continue;
            }
            PercentInfo info = ((PercentLayoutParams) params).getPercentInfo();
            if (info == null) {
                continue;
            }
            if (!info.measured) {
                info.measured = true;
                info.originalWidth = params.width;
                info.originalHeight = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                    info.originalMarginLeft = m.leftMargin;
                    info.originalMarginTop = m.topMargin;
                    info.originalMarginRight = m.rightMargin;
                    info.originalMarginBottom = m.bottomMargin;
                }
            }
            // Written on every pass; a property without a percentage gets its saved XML value
            // back.
            params.width = info.width != null ? size(info.width, w, h) : info.originalWidth;
            params.height = info.height != null ? size(info.height, w, h) : info.originalHeight;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                m.leftMargin = info.marginLeft != null ? size(info.marginLeft, w, h) : info.originalMarginLeft;
                m.topMargin = info.marginTop != null ? size(info.marginTop, w, h) : info.originalMarginTop;
                m.rightMargin = info.marginRight != null ? size(info.marginRight, w, h) : info.originalMarginRight;
                m.bottomMargin = info.marginBottom != null ? size(info.marginBottom, w, h) : info.originalMarginBottom;
            }
            // Padding is touched only when some side has a percentage; the other sides keep the
            // child's current padding.
            if (info.paddingLeft != null || info.paddingTop != null || info.paddingRight != null || info.paddingBottom != null) {
                child.setPadding(
                        info.paddingLeft != null ? size(info.paddingLeft, w, h) : child.getPaddingLeft(),
                        info.paddingTop != null ? size(info.paddingTop, w, h) : child.getPaddingTop(),
                        info.paddingRight != null ? size(info.paddingRight, w, h) : child.getPaddingRight(),
                        info.paddingBottom != null ? size(info.paddingBottom, w, h) : child.getPaddingBottom());
            }
            if (info.minWidth != null) {
                child.setMinimumWidth(size(info.minWidth, w, h));
            }
            if (info.minHeight != null) {
                child.setMinimumHeight(size(info.minHeight, w, h));
            }
            // Text size, max width and max height apply only to TextViews, and the text size is
            // set in pixels. For example, 5%h of a 400-pixel inner height gives 20 px.
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                if (info.textSize != null) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(info.textSize, w, h));
                }
                if (info.maxWidth != null) {
                    text.setMaxWidth(size(info.maxWidth, w, h));
                }
                if (info.maxHeight != null) {
                    text.setMaxHeight(size(info.maxHeight, w, h));
                }
            }
        }
    }
}
