/*
 * Carries the values a launch needs: the host activity, app id, channel, display name, whether the
 * device counts as a TV, and optional extras. A class loader and an SDKInterface callback are set
 * after construction. The two short constructors chain into the full one. They fill the app id
 * from ApiConstant, the channel from ChannelUtils and the device type from TVOption at that
 * moment, and they reuse the app id as the app name.
 */
package com.torrero.ysdk.bridge;

import android.app.Activity;

import com.torrero.ysdk.constant.ApiConstant;
import com.torrero.ysdk.utils.ChannelUtils;
import com.torrero.ysdk.utils.TVOption;

public class LaunchParameter {
    private Object[] others;
    private Activity activity;
    private String appId;
    private String channel;
    private String appName;
    private boolean tvOrPhone;
    /**
     * No constructor sets this, so it stays null until setClassLoader is called.
     */
    private ClassLoader classLoader;
    /**
     * Also null until setSdkInterface supplies the callback receiver.
     */
    private SDKInterface sdkInterface;


    public LaunchParameter(Activity activity) {
        this(activity, ApiConstant.getAppId(activity));
    }

    public LaunchParameter(Activity activity, String appId) {
        // The app id is passed twice, so appName starts out equal to appId, and others is null
        // rather than an empty array.
        this(activity, appId, ChannelUtils.getXiaoYSDKChannel(activity), appId, TVOption.checkDeviceTypeOnStart(activity), null);
    }

    public LaunchParameter(Activity activity, String appId, String channel, String appName, boolean tvOrPhone, Object[] others) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.appName = appName;
        this.tvOrPhone = tvOrPhone;
        this.others = others;
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 应用渠道
     *
     * @return XiaoYSDKChannel
     */
    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    /**
     * 显示区分设备状态
     * 是电视 TRUE
     * 否则 FALSE
     *
     * @return boolean
     */
    public boolean isTvOrPhone() {
        return tvOrPhone;
    }

    /**
     * Being private, it leaves the constructor as the only writer of the device-type flag.
     */
    private void setTvOrPhone(boolean tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Object[] getOthers() {
        return others;
    }

    public void setOthers(Object[] others) {
        this.others = others;
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }

    public void setSdkInterface(SDKInterface sdkInterface) {
        this.sdkInterface = sdkInterface;
    }
}
