/*
 * Replays touch gestures through Instrumentation, driven either by a JSON message or by direct
 * down, up, move, click and slide calls. Each call wraps its coordinates in a small Runnable and
 * hands it to one shared single-thread executor. Gestures therefore run in submission order off
 * the caller's thread, and a slide's sleeps delay whatever is queued behind it. The single
 * instance is built eagerly in the static initializer. The instance initializer creates its
 * Instrumentation and executor before the private constructor body runs.
 */
package com.torrero.ysdk.plugin.utils;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 作用：发送触摸事件
 */
public class InstrumentationHelper {
    private static final String TAG = "InstrumentationHelper";
    /**
     * Created when the class loads, so getInstance returns it without any lazy check.
     */
    private static InstrumentationHelper instrumentationHelper;
    private Instrumentation instrumentation;
    /**
     * A single worker thread means injected events never interleave and keep the order in which
     * they were queued.
     */
    private ExecutorService executorService;

    public static InstrumentationHelper getInstance() {
        return instrumentationHelper;
    }

    {
        // Instrumentation.sendPointerSync cannot be called from the main application thread, which
        // is why every event goes through the executor rather than being sent directly.
        instrumentation = new Instrumentation();
        executorService = Executors.newSingleThreadExecutor();
    }

    static {
        instrumentationHelper = new InstrumentationHelper();
    }

    private InstrumentationHelper() {

    }

    /**
     * @param touchMessage 发送的信息
     * @Description: 发送触摸事件
     * @Parameters: touchMessage:{"jsonType":"touchEvent","action":0,"x":593.0,"y":101.0}
     * jsonType:触摸事件类型
     * action：0(down),1(up),2(move)
     * x:x坐标
     * y:y坐标
     * 过来的touchMessage只会是上面事例格式
     */
    public void sendTouchByMessage(String touchMessage) {
        LOG.e(TAG, touchMessage);
        // A cheap brace check rejects empty or plainly non-JSON text before any parsing is
        // attempted.
        if (TextUtils.isEmpty(touchMessage) || !touchMessage.contains("{") || !touchMessage.contains("}")) {
            return;
        }

        // A null parse result, or a jsonType other than "touchEvent", drops the message without
        // any feedback.
        TouchEvent touchEvent = GsonUtil.parseJsonToBean(touchMessage, TouchEvent.class);
        if (touchEvent != null && !TextUtils.isEmpty(touchEvent.getJsonType())
                && touchEvent.getJsonType().equals("touchEvent")) {
            // Action codes follow MotionEvent: 0 is down, 1 is up and 2 is move; any other value,
            // such as 3, is ignored.
            switch (touchEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    sendTouchUp(touchEvent.getX(), touchEvent.getY());
                    break;
                case MotionEvent.ACTION_DOWN:
                    sendTouchDown(touchEvent.getX(), touchEvent.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    sendTouchMove(touchEvent.getX(), touchEvent.getY());
                    break;
            }
        }
    }

    /**
     * @param x x坐标
     * @param y y坐标
     * Description: 发送触摸按下事件(点击滑动事件)
     * Parameters: x,y 坐标
     * Returns: void
     */
    public void sendTouchDown(float x, float y) {
        execute(new OnTouchDown(x, y));
    }

    /**
     * @param x x坐标
     * @param y y坐标
     * @Description: 发送触摸抬起事件
     * @Parameters: x,y 坐标
     * @Returns: void
     */
    public void sendTouchUp(float x, float y) {
        execute(new OnTouchUp(x, y));
    }

    /**
     * @param x x坐标
     * @param y y坐标
     * @Description: 发送触摸移动事件
     * @Parameters: x,y 坐标
     * @Returns: void
     */
    public void sendTouchMove(float x, float y) {
        execute(new OnTouchMove(x, y));
    }

    /**
     * @param x x坐标
     * @param y y坐标
     * @Description: 发送触摸点击事件
     * @Parameters: x,y 坐标
     * @Returns: void
     */
    public void sendTouchClick(float x, float y) {
        execute(new OnTouchClick(x, y));
    }

    /**
     * @param x1 开始的x坐标
     * @param y1 开始的y坐标
     * @param x2 滑动到的x坐标
     * @param y2 滑动到的y坐标
     * @Description: 发送触摸滑动事件
     * @Parameters: x1,y1 起始坐标，x2,y2结束坐标
     * @Returns: void
     */
    public void sendTouchSlide(float x1, float y1, float x2, float y2) {
        execute(new OnTouchSlide(x1, y1, x2, y2));
    }

    /**
     * Only queues the runnable and returns at once, so callers cannot tell when, or whether, the
     * event was delivered.
     */
    private void execute(Runnable runnable) {
        if (runnable != null) {
            executorService.execute(runnable);
        }
    }

    /**
     * Sends one DOWN stamped with the current uptime as both down time and event time; the
     * matching UP or MOVE has to come from a later call.
     */
    private class OnTouchDown implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchDown(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, touchX, touchY, 0));
            } catch (Throwable e) {
                Log.i(TAG, "OnTouchDown throw:" + e.getMessage());
            }
        }
    }

    /**
     * Sends one UP at the given point, independent of any earlier DOWN call.
     */
    private class OnTouchUp implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchUp(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                // Both times are set 150 ms ahead of the current uptime, so the UP carries a
                // timestamp later than the moment it is actually sent.
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(SystemClock.uptimeMillis() + 150, SystemClock.uptimeMillis() + 150,
                                MotionEvent.ACTION_UP, touchX, touchY, 0));
            } catch (Exception e) {
                Log.i(TAG, "OnTouchUp throw:" + e.getMessage());
            }
        }
    }

    private class OnTouchMove implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchMove(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                // Uses the same 150 ms forward timestamp as OnTouchUp.
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(SystemClock.uptimeMillis() + 150, SystemClock.uptimeMillis() + 150,
                                MotionEvent.ACTION_MOVE, touchX, touchY, 0));
            } catch (Throwable e) {
                Log.i(TAG, "OnTouchMove throw:" + e.getMessage());
            }
        }
    }

    /**
     * Sends a full tap as one task, so no other queued event can slip between its DOWN and its UP.
     */
    private class OnTouchClick implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchClick(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                // DOWN and UP go out back to back with no pause between them, each taking a fresh
                // uptime.
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, touchX, touchY, 0));
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, touchX, touchY, 0));
            } catch (Throwable e) {
                Log.i(TAG, "OnTouchClick throw:" + e.getMessage());
            }
        }
    }

    /**
     * Drags from the start point to the end point as one DOWN, nine evenly spaced MOVEs and a
     * final UP, all inside a single queued task.
     */
    private class OnTouchSlide implements Runnable {

        private float touchX1;
        private float touchY1;
        private float touchX2;
        private float touchY2;

        public OnTouchSlide(float touchX1, float touchY1, float touchX2, float touchY2) {
            this.touchX1 = touchX1;
            this.touchY1 = touchY1;
            this.touchX2 = touchX2;
            this.touchY2 = touchY2;
        }

        @Override
        public void run() {
            try {
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, touchX1, touchY1, 0));

                // The path is cut into ten equal steps; for x1=0 and x2=100 the step is 10.
                float x = (touchX2 - touchX1) / 10;
                float y = (touchY2 - touchY1) / 10;
                Log.e(TAG, "OnTouchSlide x:" + x);
                Log.e(TAG, "OnTouchSlide y:" + y);
                // For i from 1 to 9, the point x2 - step*(10-i) equals x1 + step*i, so with the
                // numbers above the moves land at 10, 20, ..., 90. With a 100 ms sleep before each
                // move, a slide takes about 0.9 s plus delivery time.
                for (int i = 1; i < 10; i++) {
                    Log.e(TAG, "OnTouchSlide (touchX2 - (x * (10-i))):" + (touchX2 - (x * (10 - i))));
                    Log.e(TAG, "OnTouchSlide (touchY2 - (y * (10-i))):" + (touchY2 - (y * (10 - i))));
                    // 点与点间隔时间
                    Thread.sleep(100);
                    instrumentation.sendPointerSync(
                            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_MOVE, (touchX2 - (x * (10 - i))), (touchY2 - (y * (10 - i))), 0));
                }
                // The UP lands exactly on the end point rather than on the last computed step.
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, touchX2, touchY2, 0));
            } catch (Throwable e) {
                // Any failure, including an interrupted sleep, ends the rest of the slide, so a
                // DOWN may already have been sent with no UP after it.
                Log.i(TAG, "OnTouchClick throw:" + e.getMessage());
            }
        }
    }

    /**
     * Holds the parsed message; its fields mirror the keys jsonType, action, x and y of the format
     * described on sendTouchByMessage.
     */
    private class TouchEvent {

        /**
         * jsonType : touchEvent
         * action : 0
         * x : 593
         * y : 101
         */

        private String jsonType;
        private int action;
        private float x;
        private float y;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public String getJsonType() {
            return jsonType;
        }

        public void setJsonType(String jsonType) {
            this.jsonType = jsonType;
        }
    }
}
