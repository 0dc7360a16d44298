/*
 * Payment backend that hands its setup and each payment to the DangBeiSDK singleton, using the
 * developer parameters that XYSDK already holds.
 */
package com.valrito.pay.realize;

import android.app.Activity;

import com.valrito.pay.virtual.IPay;
import com.valrito.pay.virtual.PayParams;
import com.valrito.pay.virtual.XYSDK;

/**
 * 当贝支付
 */
public class DangBeiPay implements IPay {

    public DangBeiPay(Activity context) {
        DangBeiSDK.getInstance().initSDK(context, XYSDK.getInstance().getSDKParams());
    }

    @Override
    public void pay(PayParams params) {
        DangBeiSDK.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports no extra methods as supported, whatever name is passed.
        return false;
    }
}
