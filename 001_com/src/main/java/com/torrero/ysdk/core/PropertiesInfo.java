/*
 * Carries a check outcome fixed at construction and a plugin code set afterwards, which
 * UpdateHelper parses as an int.
 */
package com.torrero.ysdk.core;

/**
 * 插件校验结果：dex、res 的 md5 是否与配置一致，以及插件版本
 */
public class PropertiesInfo {
    private final boolean sdkLegal;
    private String pluginCode;

    public PropertiesInfo(boolean sdkLegal) {
        this.sdkLegal = sdkLegal;
    }

    public boolean isSDKLegal() {
        return sdkLegal;
    }

    public String getPluginCode() {
        return pluginCode;
    }

    public void setPluginCode(String pluginCode) {
        this.pluginCode = pluginCode;
    }
}
