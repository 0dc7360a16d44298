/*
 * Acts as a java.lang.reflect.Proxy handler. It inspects dispatchKeyEvent and dispatchTouchEvent
 * calls, then forwards every call to the wrapped object with its original arguments. For key
 * events it may exit the game on channel "100010", open the user center on MENU, update device
 * detection and the mouse window, and pass the key on to JWSdkHelper. Touch events go to device
 * detection and JWSdkHelper. interceptEvent catches its own errors, so a failure in these helpers
 * does not prevent the forward.
 */
package com.torrero.ysdk.plugin.core;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.constant.Constant;
import com.torrero.ysdk.plugin.utils.ChannelUtils;
import com.torrero.ysdk.plugin.utils.JWSdkHelper;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.window.FloatMenuBtnWindow;
import com.torrero.ysdk.plugin.window.HomeWindow;
import com.torrero.ysdk.plugin.window.MouseTouchWindow;
import com.torrero.ysdk.utils.TVOption;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DynamicKeyProxy implements InvocationHandler {

    private static final String TAG = "DynamicKeyProxy";

    private Object obj;

    public DynamicKeyProxy(Object obj) {
        this.obj = obj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        // The boolean result is ignored, so the original method always runs afterwards unless the
        // process has already exited.
        interceptEvent(method, args);
        Object result = method.invoke(obj, args);
        return result;
    }

    private boolean interceptEvent(Method method, Object[] args) {
        boolean interceptEvent = false;
        try {
            if (method.getName().equals("dispatchKeyEvent")) {
                LOG.i(TAG, "dispatchKeyEvent");
                if (args.length > 0) {
                    KeyEvent keyEvent = (KeyEvent) args[0];
                    LOG.i(TAG, "keyCode:" + keyEvent.getKeyCode()
                            + " action:" + keyEvent.getAction());
                    // If the channel is null, the equals call throws. The catch below then
                    // swallows it, which skips the rest of this key's handling.
                    if (SDKCoreImpl.getInstance().getChannel().equals("100010")) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME
                                || keyEvent.getKeyCode() == 813) {
                            // Acts only on the DOWN action, so the matching UP event cannot
                            // trigger a second exit. Because System.exit ends the process, the
                            // event is never forwarded.
                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                LOG.CC("enter home button");
                                ToastUtil
                                        .show(SDKCoreImpl.getInstance().getActivity(), "返回桌面... 游戏已退出");
                                SDKCoreImpl.getInstance().getSDKInterface().onExit();
                                System.exit(0);
                            }
                        }
                    }
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU
                                && ChannelUtils.showFloatingWindow()) {
                            // 按 MENU 键弹出用户中心
                            showUserCenter();
                        }
                    }
                    TVOption.checkDeviceByKeyEvent(keyEvent);
                    MouseTouchWindow.setKeyMove(keyEvent.getKeyCode(), keyEvent);

                    // With KEY_MESSAGE_CONTROL set, only ENTER and DPAD_CENTER events are
                    // reported, both down and up. Otherwise every key event is reported.
                    if (Constant.KEY_MESSAGE_CONTROL) {
                        // 只发送 enter 键和确认键的消息
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                            JWSdkHelper.onKeyMessage(keyEvent.getAction(), keyEvent.getKeyCode());
                        }
                    } else {
                        JWSdkHelper.onKeyMessage(keyEvent.getAction(), keyEvent.getKeyCode());
                    }
                    // Returning true here does not stop dispatch, because invoke discards the
                    // value.
                    return true;
                }
            }
            if (method.getName().equals("dispatchTouchEvent")) {
                LOG.i(TAG, "dispatchTouchEvent");
                if (args.length > 0) {
                    MotionEvent motionEvent = (MotionEvent) args[0];
                    LOG.i(TAG, "X:" + motionEvent.getX() + " Y:"
                            + motionEvent.getY());
                    TVOption.checkDeviceByTouchEvent(motionEvent);
                    JWSdkHelper.onTouchMessage();
                }
            }
        } catch (Throwable e) {
            // Catches Throwable so that any failure in logging, toasts or helper calls still lets
            // invoke forward the event.
            LOG.e(TAG, "interceptEvent:" + e.getMessage());
        }
        return interceptEvent;
    }

    /**
     * Does nothing unless the float button is showing. A weakened button is restored first;
     * otherwise the home window opens.
     */
    private void showUserCenter() {
        // 开启对战控制时不进行操作
        if (Constant.GAME_FIGHT_CONTROL) {
            return;
        }

        if (FloatMenuBtnWindow.isFloatShowing()) {
            if (FloatMenuBtnWindow.isFloatingWeaken()) {
                FloatMenuBtnWindow.resetFloatMenuBtn();
            } else {
                HomeWindow.showHomeWindow();
            }
        }
    }
}
