/*
 * Keeps one process-wide flag saying whether the device is treated as a TV or set-top box. The
 * telephony feature check sets it at start, and input events then flip it: a finger lifting off
 * the screen marks a phone, and any key other than back, volume up or menu marks a TV. The last
 * event seen wins.
 */
package com.torrero.ysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * @Description:判断是否是电视盒子 不具备电话功能时默认是电视盒子,手指触屏抬起时判断为手机,
 *                                    按下返回、音量加、菜单以外的按键时判断为电视盒子
 */

public class TVOption {

	/**
	 * Stays false until checkDeviceTypeOnStart or an input event sets it.
	 */
	private static boolean isTvOpt = false;

	/**
	 * 检测是否是电视或者盒子
	 * 
	 * @return
	 */
	public static boolean checkDeviceTypeOnStart(Context context) {
		boolean hasTelephonySystemFeature = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY);// 是否具备电话功能
		isTvOpt = !hasTelephonySystemFeature;
		LOG.i("isTvOpt", "" + isTvOpt);
		return isTvOpt;

	}

	/**
	 * 设为电视或者盒子
	 */
	public static void setIsTv() {
		isTvOpt = true;
	}

	/**
	 * 手机按下屏幕判断
	 */
	public static void setIsPhone() {
		isTvOpt = false;
	}

	/**
	 * 是否是电视或者盒子
	 * 
	 * @return
	 */
	public static boolean getTVOpt() {
		return isTvOpt;
	}

	/**
	 * 根据触摸屏幕抬起判断是否是手机
	 * 
	 * @param ev
	 */
	public static void checkDeviceByTouchEvent(MotionEvent ev) {
		// Only ACTION_UP counts, and only a finger changes the flag; stylus, mouse, eraser and
		// unknown tools leave it as it is.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			int toolType = ev.getToolType(ev.getActionIndex());
			switch (toolType) {
			case MotionEvent.TOOL_TYPE_UNKNOWN:
				break;
			case MotionEvent.TOOL_TYPE_FINGER:// 1
				setIsPhone();
				break;
			case MotionEvent.TOOL_TYPE_STYLUS:
				break;
			case MotionEvent.TOOL_TYPE_MOUSE:
				break;
			case MotionEvent.TOOL_TYPE_ERASER:
				break;
			}
		}
	}

	/**
	 * key事件判断是否是电视或者盒子
	 * 
	 * @param keyEvent
	 */
	public static void checkDeviceByKeyEvent(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			break;
		case KeyEvent.KEYCODE_BACK:
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		// Every other key, including D-pad keys and volume down, marks the device as a TV.
		default:

			setIsTv();
			break;
		}
	}
}
