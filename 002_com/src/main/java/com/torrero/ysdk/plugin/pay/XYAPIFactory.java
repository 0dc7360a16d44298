/*
 * Static factory returning an XYAPIImpl for a Context. Its private constructor throws, so the
 * class is never instantiated.
 */
package com.torrero.ysdk.plugin.pay;

import android.content.Context;

public class XYAPIFactory {

    /**
     * 创建订单接口对象
     */
    public static IXYAPI createXYAPI(Context context){
        return new XYAPIImpl(context);
    }

    private XYAPIFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
}
