/*
 * Delegates the lookup of the XiaoYSDKChannel key to ApiConstant.getMetaValue; UpdateHelper
 * URL-encodes the result into its version request.
 */
package com.torrero.ysdk.utils;

import android.content.Context;

import com.torrero.ysdk.constant.ApiConstant;

/**
 * 渠道工具类
 */
public class ChannelUtils {
    public static final String CHANNEL_KEY = "XiaoYSDKChannel";

    /**
     * 应用渠道，读取 AndroidManifest.xml 中的 XiaoYSDKChannel
     */
    public static String getXiaoYSDKChannel(Context context) {
        return ApiConstant.getMetaValue(context, CHANNEL_KEY);
    }
}
