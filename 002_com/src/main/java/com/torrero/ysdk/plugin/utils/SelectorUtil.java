/*
 * Builds GradientDrawable shapes and StateListDrawable selectors in code, in place of XML shape
 * and selector resources. The getDrawable overloads create one rounded, filled, optionally stroked
 * shape. Each selector method derives a corner radius from the screen-size array returned by
 * DisplayHelper and registers one such shape per view state. StateListDrawable uses the first
 * entry whose state set matches the view, so every selector adds its empty catch-all set last;
 * moving it earlier would hide the entries after it.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {
	/**
	 * 生成drawable ==> <corners android:radius="0dp" /> <stroke
	 * android:width="2dp" android:color="#00000000" />/> <solid
	 * android:color="#00000000" />
	 *
	 * @param topLeftCA  左上角边 弧度
	 * @param topRigthCA 右上角边弧度
	 * @param buttomLeftCA 左下角边弧度
	 * @param buttomRightCA 右下角边弧度
	 * @param bgColor    背景颜色
	 * @param storkeWidth strike size
	 * @param strokeColor strike color
	 * @return GradientDrawable
	 */
	public static GradientDrawable getDrawable(float topLeftCA, float topRigthCA, float buttomLeftCA, float buttomRightCA, int bgColor, int storkeWidth, int strokeColor) {
		//左上、右上、右下、左下
		//TopClockWise
		float[] circleAngleArr = new float[]{topLeftCA, topLeftCA, topRigthCA, topRigthCA, buttomRightCA, buttomRightCA, buttomLeftCA, buttomLeftCA};

		// setCornerRadii expects eight values as x/y pairs in the order top-left, top-right,
		// bottom-right, bottom-left. That is why each radius above is repeated and bottom-right
		// comes before bottom-left.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(circleAngleArr);
		drawable.setColor(bgColor);
		// A stroke width of 0 draws no outline, whatever its color.
		drawable.setStroke(storkeWidth, strokeColor);
		return drawable;

	}

	/**
	 * 生成drawable ==> <corners android:radius="0dp" /> <stroke
	 * android:width="2dp" android:color="#00000000" />/> <solid
	 * android:color="#00000000" />
	 *
	 * @param bgCircleAngle 边角弧度
	 * @param bgColor    背景颜色
	 * @param strokeWidth strike size
	 * @param strokeColor strike color
	 * @return GradientDrawable
	 */
	public static GradientDrawable getDrawable(int bgCircleAngle, int bgColor, int strokeWidth, int strokeColor) {

		GradientDrawable drawable = new GradientDrawable();
		// One radius applies to all four corners, in pixels as GradientDrawable takes it.
		drawable.setCornerRadius(bgCircleAngle);
		drawable.setColor(bgColor);
		drawable.setStroke(strokeWidth, strokeColor);

		return drawable;

	}

	public static GradientDrawable getDrawable(int bgCircleAngle, int bgColor) {

		// A fully transparent color with zero width gives a fill-only shape.
		return getDrawable(bgCircleAngle, bgColor, 0, Color.parseColor("#00000000"));

	}

	public static StateListDrawable getToastSelector(Context context) {
		StateListDrawable s = new StateListDrawable();
		// The radius is 1% of element 0 of the DisplayHelper array, truncated, so a value of 1920
		// gives 19 px.
		int rx = DisplayHelper.getRealScreenSize(context)[0];
		int d = (int)(rx*0.01f);
		// Pressed is checked first; the second entry needs focus without press; the default has a
		// transparent fill with a 2 px outline.
		s.addState(
				new int[]{android.R.attr.state_pressed},
				getDrawable(d, Color.parseColor("#497a22"), 0,
						Color.parseColor("#00000000")));
		s.addState(
				new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
				getDrawable(d, Color.parseColor("#6fb538"), 0,
						Color.parseColor("#00000000")));
		s.addState(
				new int[]{},
				getDrawable(d, Color.parseColor("#00000000"), 2,
						Color.parseColor("#58585b")));
		return s;
	}

	public static StateListDrawable getBtnSelectorNOBorder(Context context) {
		StateListDrawable s = new StateListDrawable();
		int rx = DisplayHelper.getRealScreenSize(context)[0];
		int d = (int)(rx*0.01f);
		s.addState(
				new int[]{android.R.attr.state_pressed},
				getDrawable(d, Color.parseColor("#497a22"), 0,
						Color.parseColor("#00000000")));
		s.addState(
				new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
				getDrawable(d, Color.parseColor("#6fb538"), 0,
						Color.parseColor("#00000000")));
		s.addState(
				new int[]{},
				getDrawable(d, Color.parseColor("#58585b"), 0,
						Color.parseColor("#58585b")));
		return s;
	}

	public static StateListDrawable getFocusedDrawable(Context context){
		StateListDrawable s = new StateListDrawable();
		// DisplayHelper.getScaleSize turns 9 and element 1 of the screen-size array into one
		// radius. All three states share that radius and differ only in stroke width or color.
		int radius = DisplayHelper.getScaleSize(9, DisplayHelper.getRealScreenSize(context)[1]);
		s.addState(new int[]{android.R.attr.state_focused},
				getDrawable(radius,
						Color.parseColor("#202028"),
						1,
						Color.parseColor("#ffffff")));
		s.addState(new int[]{-android.R.attr.state_focused},
				getDrawable(radius,
						Color.parseColor("#202028"),
						0,
						Color.parseColor("#ffffff")));
		s.addState(new int[]{},
				getDrawable(radius,
						Color.parseColor("#202028"),
						0,
						Color.parseColor("#58585b")));
		return s;
	}

	/**
	 * Same structure as getFocusedDrawable, but every fill and stroke color is equal, so focus
	 * shows only as a 1 px outline in the fill color.
	 */
	public static StateListDrawable getFocusedDrawablePay(Context context){
		StateListDrawable s = new StateListDrawable();
		int radius = DisplayHelper.getScaleSize(9, DisplayHelper.getRealScreenSize(context)[1]);
		s.addState(new int[]{android.R.attr.state_focused},
				getDrawable(radius,
						Color.parseColor("#ad1613"),
						1,
						Color.parseColor("#ad1613")));
		s.addState(new int[]{-android.R.attr.state_focused},
				getDrawable(radius,
						Color.parseColor("#ad1613"),
						0,
						Color.parseColor("#ad1613")));
		s.addState(new int[]{},
				getDrawable(radius,
						Color.parseColor("#ad1613"),
						0,
						Color.parseColor("#ad1613")));
		return s;
	}

	public static StateListDrawable getFocusedDrawableHead(Context context){
		StateListDrawable s = new StateListDrawable();
		int radius = DisplayHelper.getScaleSize(9, DisplayHelper.getRealScreenSize(context)[1]);
		// The fill color has alpha 00, so the shape is see-through and only the focused outline is
		// visible.
		s.addState(new int[]{android.R.attr.state_focused},
				getDrawable(radius,
						Color.parseColor("#00ffffff"),
						1,
						Color.parseColor("#ffffff")));
		s.addState(new int[]{-android.R.attr.state_focused},
				getDrawable(radius,
						Color.parseColor("#00ffffff"),
						0,
						Color.parseColor("#ffffff")));
		s.addState(new int[]{},
				getDrawable(radius,
						Color.parseColor("#00ffffff"),
						0,
						Color.parseColor("#58585b")));
		return s;
	}

	/**
	 * 获取登录、确认等按钮颜色
	 */
	public static StateListDrawable getLoginBtnDrawable(Context context){
		StateListDrawable s = new StateListDrawable();
		int screenHeight = DisplayHelper.getRealScreenSize(context)[1];
		// The radius is 1% of element 1 of the size array, truncated, so 1080 gives 10 px.
		int radius = (int) (screenHeight*0.01f);

		s.addState(new int[]{android.R.attr.state_pressed},
				getDrawable(radius,
						Color.parseColor("#E21E1A")));
		s.addState(new int[]{android.R.attr.state_focused},
				getDrawable(radius,
						Color.parseColor("#FF201C")));
		// Because the pressed and focused entries come first, a disabled view that also reports
		// pressed or focused shows those colors instead of this one.
		s.addState(new int[]{-android.R.attr.state_enabled},
				getDrawable(radius,
						Color.parseColor("#292930")));
		// Enabled, idle buttons use the same color as the pressed state.
		s.addState(new int[]{},
				getDrawable(radius,
						Color.parseColor("#E21E1A")));
		return s;
	}
	
}
