/*
 * Reads per-channel switches and strings from the online config map returned by
 * Analysis.getOnlineConfig, whose values are JSON texts. Boolean switches go through onConfig,
 * which weighs a status and a channel list against the current channel from SDKCoreImpl. String
 * settings go through onString, which picks a value by channel. The public getters each name one
 * config key.
 */
package com.torrero.ysdk.plugin.utils;

import com.jw.analysis.Analysis;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.utils.TVOption;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 渠道在线配置获取。单渠道配置
 */
public class ChannelUtils {

    private static final String TAG = "ChannelUtils";


    /**
     * 同步开关开启条件
     * 开关打开：TVOption 开启，且后台配置开关打开
     */
    public static boolean isOpenSync() {
        // Both must hold; showFloatingWindow and showValriToLogin below skip the TVOption check.
        return TVOption.getTVOpt() && onConfig("syncSwitch");
    }

    /**
     * 背景图URL
     */
    public static String backgroundUrl() {
        return onString("backgroundUrl");
    }

    /**
     * 新退出弹窗背景图URL
     */
    public static String exitBackground() {
        return onString("exitBackground");
    }

    /**
     * 左下角二维码配置
     */
    public static String bottomCodeConfig() {
        return onString("bottomCodeConfig");
    }

    /**
     * 是否开启悬浮窗
     */
    public static boolean showFloatingWindow() {
        return onConfig("floatingWindow");
    }

    /**
     * 焦万登录显示配置
     * 获取key：thirdLogin
     * 服务器配置开启，则焦万登录入口展示
     */
    public static boolean showValriToLogin() {
        return onConfig("thirdLogin");
    }

    /**
     * Expects JSON such as {"status":"open","channels":[...]}; a missing key, any other status, or
     * a parse error gives false.
     */
    private static boolean onConfig(String key) {//配置表数据解析
        boolean isOpen = false;
        Map<String, String> onlineConfig = Analysis.getOnlineConfig();
        boolean contains = onlineConfig.containsKey(key);
        try {
            if (contains) {
                JSONObject jo = new JSONObject(onlineConfig.get(key));
                String status = jo.optString("status");
                String channel = SDKCoreImpl.getInstance().getChannel();
                // Status is matched ignoring case.
                if (status.equalsIgnoreCase("open")) {
                    String channels = jo.optString("channels");
                    // The raw channels string is searched for the substring "all", which turns the
                    // switch on for every channel.
                    if (channels.contains("all")) {
                        isOpen = true;
                    } else {
                        // Otherwise the switch is on only if the current channel appears in the
                        // list, compared ignoring case.
                        List<String> list = GsonUtil.json2List(channels);
                        for (String c : list) {
                            if (c.equalsIgnoreCase(channel)) {
                                isOpen = true;
                            }
                        }
                    }
                } else if (status.equalsIgnoreCase("close")) {
                    String channels = jo.optString("channels");
                    if (!channels.contains("all")) {
                        List<String> list = GsonUtil.json2List(channels);
                        boolean isClose = false;
                        for (String c : list) {
                            if (c.equalsIgnoreCase(channel)) {
                                isClose = true;
                            }
                        }
                        if (!isClose) {
                            isOpen = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON counts as switched off.
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * 根据渠道返回对应的配置值，无配置或解析失败则返回 null，有配置但无匹配项则返回空串
     */
    public static String onString(String key) {
        // Null means TVOption is off, the key is absent or the JSON failed to parse; an empty
        // string means the config exists but no entry matched.
        String eventFunc = null;
        if (!TVOption.getTVOpt()) {
            return eventFunc;
        }
        Map<String, String> onlineConfig = Analysis.getOnlineConfig();
        LOG.i(TAG, onlineConfig.toString());
        if (!onlineConfig.containsKey(key)) {
            return eventFunc;
        }
        try {
            eventFunc = "";
            JSONObject ackConfig = new JSONObject(onlineConfig.get(key));

            String channel = SDKCoreImpl.getInstance().getChannel();
            // Lookup order is the current channel, then "all", then "open"; isNull is also true
            // for missing keys. For example, {"all":"x","c1":"y"} gives "y" for channel c1 and "x"
            // for any other.
            if (!ackConfig.isNull(channel)) {
                eventFunc = ackConfig.getString(channel);
            } else if (!ackConfig.isNull("all")) {
                eventFunc = ackConfig.getString("all");
            } else if (!ackConfig.isNull("open")) {
                eventFunc = ackConfig.getString("open");
            }
        } catch (JSONException e) {
            LOG.i(TAG, e.getMessage());
            eventFunc = null;
        }
        return eventFunc;
    }

}
