/*
 * Keeps one shared object that collects device, screen, network and app data and turns it into
 * HTTP request headers. ApiContextBuilder does not create a new object: it passes channel and
 * version strings through setData into the single instance that getInstance returns. getHeaders
 * rebuilds the headers on every call. It does this by running initHeaders, which gathers the
 * inputs, then makeHeadValue, which joins them into one string, then filterHeadChar, which escapes
 * that string. Screen size and density are measured on first use and then kept in fields, with -1
 * meaning not yet measured.
 */
package com.torrero.ysdk.plugin.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.utils.AppInfo;
import com.torrero.ysdk.plugin.utils.DeviceState;
import com.torrero.ysdk.plugin.utils.Encrypt;
import com.torrero.ysdk.plugin.utils.NetworkUtils;
import com.torrero.ysdk.plugin.utils.Utils;
import com.torrero.ysdk.utils.TVOption;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求的公共参数
 */
public class ApiContext {
    /**
     * Created by getInstance with the Context of the first caller; any Context passed in later
     * calls is ignored.
     */
    private static ApiContext instance;
    private static Object lock = new Object();

    /**
     * All three screen fields start at -1, and each getter calls initScreenPixels while its field
     * still holds that value.
     */
    private int sScreenHeight = -1;
    private int sScreenWidth = -1;
    private float sDensity = -1;
    /**
     * Set by setData, where null or empty becomes "guan", or by getStvChannel from manifest
     * metadata.
     */
    private String channel;
    private String versionName;
    private String versionCode;
    private final Context mContext;
    /**
     * The same map is returned on every getHeaders call, and its "User-Agent" and "HEAD" entries
     * are overwritten each time.
     */
    private Map<String, String> mHeaders = new HashMap<>();
    private static final String auth_no = "F600314C5ACAD28D891502EE2DDC8500";
    private String sImei;

    private ApiContext(Context context) {
        mContext = context;
    }

    public static class ApiContextBuilder {
        private String channel;
        private String versionName;
        private String versionCode;
        private Context mContext;

        public ApiContextBuilder(Context context) {
            mContext = context;
        }

        public ApiContextBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public ApiContextBuilder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public ApiContextBuilder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * getInstance returns the existing singleton, so each build overwrites the channel and
         * version data that every holder of the instance sees.
         */
        public ApiContext build() {
            ApiContext apiContext = getInstance(mContext);
            apiContext.setData(channel, versionName, versionCode);
            return apiContext;
        }
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static ApiContext getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApiContext(context);
                }
            }
        }
        return instance;
    }

    /**
     * Produces a brace-wrapped list of key=value pairs joined by '&', such as
     * "{auth_no=...&imei=<md5>&sw=1080&sh=1920&...&deviceType=0}". The imei is MD5-hashed before
     * it is added. No value is escaped here, which is why the caller runs filterHeadChar
     * afterwards.
     */
    private String  makeHeadValue(String imei,String md,String pf,String ver,String verint, String nettype,String netextra, String channel){
        StringBuilder head = new StringBuilder();
        head.append("{");
        head.append("auth_no=").append(auth_no).append("&");
        head.append("imei=").append(Encrypt.encryptToMD5(imei)).append("&");
        head.append("sw=").append(getScreenWidth()).append("&");
        head.append("sh=").append(getScreenHeight()).append("&");
        head.append("md=").append(md).append("&");
        head.append("manufacturer=").append(Build.MANUFACTURER).append("&");
        head.append("os=").append("android").append("&");
        head.append("osVersion=").append(getSystemVersion()).append("&");
        head.append("platform=").append(pf).append("&");
        head.append("sdk=").append(Build.VERSION.SDK_INT).append("&");
        head.append("netType=").append(nettype).append("&");
        head.append("netExtra=").append(netextra).append("&");
        head.append("ver=").append(ver).append("&");
        head.append("verInt=").append(verint).append("&");
        head.append("channel=").append(channel).append("&");
        head.append("uuid=").append(Utils.getDeviceUUID(mContext)).append("&");
        head.append("appId=").append(SDKCoreImpl.getInstance().getAppId()).append("&");
        // deviceType is 1 when TVOption.getTVOpt() is true, and 0 otherwise.
        head.append("deviceType=").append(!TVOption.getTVOpt() ? 0 : 1);
        head.append("}");
        return head.toString();
    }

    /**
     * Re-reads every input on each call, so values such as the network type are current. The ver
     * pair gets the versionName field from setData, verInt gets AppInfo.getVersionCode, and
     * channel comes from SDKCoreImpl rather than from this object's channel field.
     */
    @SuppressLint("NewApi")
    private void initHeaders(Context context) {
        // 手机唯一标识
        DeviceState mDeviceState = DeviceState.get(context);
        String imei = mDeviceState.getPhoneId();
        // 手机型号，多个单词之间用下划线连接
        String md = DeviceState.getPhoneModel().replaceAll(" ", "_");
        // 操作系统标识
        String pf = "android";
        // Element 0 is used as netType and element 1 as netExtra, so the array must have at least
        // two entries.
        String[] netWorkParameter = NetworkUtils.getNetworkDetailState(context);

        mHeaders.put("User-Agent", "User-Agent");
        String channel = SDKCoreImpl.getInstance().getChannel();
        String ver = String.valueOf(AppInfo.getVersionCode(context));
        String HeadValue = makeHeadValue(imei, md, pf,versionName, ver,netWorkParameter[0], netWorkParameter[1], channel);
        // Replaces control and non-ASCII characters before the value is stored as the HEAD header.
        HeadValue = filterHeadChar(HeadValue);
        mHeaders.put("HEAD", HeadValue);
    }

    private void initScreenPixels() {
        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        sDensity = displayMetrics.density;

        Configuration configuration = resources.getConfiguration();
        // Stores the size as if the device were in portrait. On a landscape 1920x1080 display,
        // heightPixels is 1080, so the width becomes 1080 and the height becomes 1920.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sScreenHeight = displayMetrics.heightPixels;
            sScreenWidth = displayMetrics.widthPixels;
        } else {
            sScreenWidth = displayMetrics.heightPixels;
            sScreenHeight = displayMetrics.widthPixels;
        }
    }

    /**
     * Looks up STV_CHANNEL in the application metadata, first as a string and then as an int. A
     * string value is used as it is. An int value such as 100 gives "100", because getString then
     * returns the default "". If neither lookup yields a value, the channel becomes "guan". If the
     * key is absent, channel is left unchanged.
     */
    @SuppressLint("NewApi")
    private void getStvChannel(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();

        PackageItemInfo packageItemInfo = pm.getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);

        if (packageItemInfo.metaData.containsKey("STV_CHANNEL")) {
            channel = packageItemInfo.metaData.getString("STV_CHANNEL", "");
            if (channel.equals("")) {
                channel = String.valueOf(packageItemInfo.metaData.getInt(
                        "STV_CHANNEL", -1));
                if (channel.equals("-1")) {
                    channel = "guan";
                }
            }
        }
    }

    public int getScreenWidth() {
        if (sScreenWidth == -1) {
            initScreenPixels();
        }

        return sScreenWidth;
    }

    public int getScreenHeight() {
        if (sScreenHeight == -1) {
            initScreenPixels();
        }

        return sScreenHeight;
    }

    public float getScreenDensity() {
        if (sDensity == -1) {
            initScreenPixels();
        }
        return sDensity;
    }

    public String getChannel() {
        return channel;
    }

    public String getImei() {
        return sImei;
    }

    /**
     * A null or empty channel is stored as "guan"; other values are stored unchanged.
     */
    public void setData(String channel, String versionName, String versionCode) {
        if (channel == null || channel.equals("")) {
            this.channel = "guan";
        } else {
            this.channel = channel;
        }
        this.versionName = versionName;
        this.versionCode = versionCode;

    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Each call re-reads device, network and screen data and returns the same map instance.
     */
    public Map<String, String> getHeaders() {
        initHeaders(mContext);
        return mHeaders;
    }

    /**
     * 过滤header中特殊字符，将不可打印字符转为 \\uXXXX 形式
     */
    public String filterHeadChar(String head) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = head.length(); i < len; i++) {
            char ch = head.charAt(i);
            if (ch <= 31 || ch >= 127) {
                String str = String.format("\\u%04x", (int) ch);
                sb.append(str);
            } else {
                // 不在以上非法范围的字符，直接保留
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
