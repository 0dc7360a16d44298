/*
 * At process start, initializes SdkHelper and then uses reflection to call a static
 * onCreate(Application) on a payment initialization class if that class is present. Any failure,
 * including a missing class, is only logged.
 */
package com.torrero.ysdk.business;

import android.app.Application;

import com.torrero.ysdk.utils.LOG;

import java.lang.reflect.Method;

public class UHaoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        SdkHelper.init(getApplicationContext());
        onPayCreate();
    }

    private void onPayCreate() {
        try {
            Class<?> clazz = Class.forName("com.valrito.pay.realize.Initialization");
            Method method = clazz.getMethod("onCreate", Application.class);
            // A null or non-Boolean return fails the cast or unboxing and ends in the catch.
            boolean object = (Boolean) method.invoke(null, this);
            LOG.e("Application", "com.valrito.pay.realize.Initialization------>" + object);
        } catch (Exception e) {
            LOG.e("Application", e.getMessage());
        }
    }
}
