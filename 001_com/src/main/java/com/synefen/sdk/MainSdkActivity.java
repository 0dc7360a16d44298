/*
 * Hosts the Unity player and exposes device, location, network, media and push functions that the
 * game calls by method name. Results come back either as return values or later through
 * sendCallback, which passes a method name and a string to the GameSDKCallback object. onCreate
 * sets up crash reporting, the signal listener, deep-link room handling, the battery receiver, the
 * vibrator, the location client, HTTPDNS and the message managers, and several later calls use
 * fields created there. Battery and signal values are cached in fields by a receiver and a setter
 * and read back by getters. Photo capture, picking and permission requests each start in one
 * method and finish in the matching system callback, which share photoPath, photoOptions and the
 * request codes.
 */
package com.synefen.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.synefen.sdk.util.MyPhoneStateListener;
import com.synefen.sdk.util.NetWorkUtil;
import com.synefen.sdk.util.PhotoUtil;
import com.valrito.pay.virtual.utils.SDKTools;
import com.synefen.sdk.util.Util;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several protected or public methods here have empty bodies (initSDK, mainWechatLogin,
 * mainWechatRecharge, commonRecharge and others). In this class they do nothing, and a subclass
 * can override them to supply the behaviour.
 */
public class MainSdkActivity extends UnityPlayerActivity {
    /**
     * Given this activity through Init and registered in onCreate for signal-strength changes
     * only.
     */
    private MyPhoneStateListener mMyPhoneStateListener;
    /**
     * Obtained from JMessageMgr.Instance() and initialised in onCreate; onDestroy calls Dispose on
     * it before the activity is torn down.
     */
    public JMessageMgr jMessageMgr;
    /**
     * Created in onCreate; sendRequestToPhone hands every game request string to it.
     */
    public ProtoMgr protoMgr;
    public static final String LOG_TAG = "synefenSDK";
    private Vibrator vibrator;
    Intent batteryStatus;
    private IntentFilter batteryLevelFilter;
    private BroadcastReceiver batteryLevelRcvr;
    /**
     * Battery percentage from the last battery broadcast, or -1 when level or scale was missing; 0
     * until the first broadcast arrives.
     */
    private int curBatteryLevel;
    /**
     * Raw "status" extra from the battery broadcast; getCurBatteryIsCharge compares it with
     * BATTERY_STATUS_CHARGING.
     */
    private int curBatteryStage;
    /**
     * Written only through setSignalStrenth; both signal fields read 0 until that is first called.
     */
    private int curSignalStrenth;
    private int curSignalType;
    /**
     * Every callback goes to the Unity GameObject with this name; the other constants are method
     * names on that object.
     */
    public final static String CALLBACK_GAMEOBJECT_NAME = "GameSDKCallback";
    public final static String CALLBACK_WECHATRECHARGE = "OnWechatRecharge";
    public final static String CALLBACK_LOGIN = "OnLoginWechatResult";
    public final static String CALLBACK_PROTO = "OnSdkProtoCallback";
    public final static String CALLBACK_MWENTER = "OnMWEnterRoom";
    public final static String CALLBACK_ONSDKCALLBACKCALL = "OnSdkCallbackCall";
    /**
     * Assigned before super.onCreate, so code reached while the base activity initialises can
     * already see this instance.
     */
    public static MainSdkActivity mainSdkActivity;

    /**
     * Request codes passed to startActivityForResult by OpenPhoto and OpenPick and matched again
     * in onActivityResult.
     */
    public static final int PIC_TAKE_PHOTO = 1;
    public static final int PIC_TAKE_PICK = 2;
    private  static  final String IMAGE_TYPE = "image/*";
    // 拍照图片的路径
    private String photoPath = "";
    // OpenPhoto/OpenPick 的选项（maxWidth、maxHeight、compressQuality），结果返回时使用
    private String photoOptions;

    /**
     * Filled lazily by getTextFromClipboard and kept in a static, so later reads reuse the same
     * manager.
     */
    private static ClipboardManager clipboard = null;

    private AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                try {
                    JSONObject json = new JSONObject();
                    // Error code 0 means success; only then are the address and coordinate fields
                    // added. Any other code sends just errorCode and errorInfo.
                    if (amapLocation.getErrorCode() == 0) {
                        json.put("errorCode",amapLocation.getErrorCode());
                        json.put("address",amapLocation.getAddress());
                        json.put("latitude",amapLocation.getLatitude());
                        json.put("longitude",amapLocation.getLongitude());
                        json.put("country",amapLocation.getCountry());
                        json.put("province",amapLocation.getProvince());
                        json.put("city",amapLocation.getCity());
                        json.put("citycode",amapLocation.getCityCode());
                        json.put("adcode",amapLocation.getAdCode());
                        json.put("street",amapLocation.getStreet());
                        json.put("number",amapLocation.getStreetNum());
                        json.put("POIName",amapLocation.getPoiName());
                        json.put("AOIName",amapLocation.getAoiName());
                        json.put("time",amapLocation.getTime());
                        Log.e("AmapSucess", json.toString());
                        sendCallback("OnGetLocationResult", json.toString());
                    }else {
                        json.put("errorCode",amapLocation.getErrorCode());
                        json.put("errorInfo",amapLocation.getErrorInfo());
                        Log.e("AmapError", json.toString());
                        sendCallback("OnGetLocationResult", json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainSdkActivity = this;
        super.onCreate(savedInstanceState);

        // Runs first among the setup steps, before any other work in onCreate.
        initCrashReport();  /* bugly 异常 */

        //监听电话服务
        mMyPhoneStateListener = new MyPhoneStateListener();
        mMyPhoneStateListener.Init(this);
        // LISTEN_SIGNAL_STRENGTHS limits the listener to signal-strength updates; no other phone
        // state is delivered to it.
        TelephonyManager tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tel.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Reads the launch intent's data URI. A room id found there is sent to the game during
        // onCreate.
        initMW();

        monitorBatteryState(); /* 电池状态监听*/

        //建立震动模块
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // With repeat index 0 the pattern would loop from its start until cancelled. The cancel on
        // the next line stops it straight away, so the vibrator is obtained without a lasting
        // buzz.
        long[] pattern = {100, 400, 100, 400};
        vibrator.vibrate(pattern, 0);
        vibrator.cancel();

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());

        initHttpDNS();

        protoMgr = new ProtoMgr(this);
        jMessageMgr = JMessageMgr.Instance();
        jMessageMgr.init(this);

        TalkingDataMgr.getInstance().init(this);

        // Empty here; this is the point in onCreate where overriding code gets the activity.
        initSDK(this);

        // A join-room extra on the launch intent is forwarded unchanged as OnSdkCallbackCall. A
        // null or empty value sends nothing.
        String joinRoom = getIntent().getStringExtra("XianLiaoJoinRoom");

        if (joinRoom != null && !joinRoom.equals("")) {
            sendCallback(CALLBACK_ONSDKCALLBACKCALL, joinRoom);
        }
    }

    /**
     * 上报错误方法，即异常捕获
     */
    protected void initCrashReport() {
        // The channel read back from the crash reporter is only logged.
        CrashReport.initCrashReport(getApplicationContext());
        String channel = CrashReport.getAppChannel();
        Log.d(LOG_TAG, "bugly channel" + channel);
    }

    /**
     * Only called from initApp when the JSON contains an "initQbSdk" key. The callback just logs
     * whether the view finished initialising.
     */
    protected void initQbSdk() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean x5Ready) {
                // x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + x5Ready);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    protected void initSDK(Activity _activity) {
    }

    /**
     * Stays null unless initHttpDNS finds an account id. Both lookup methods check for null and
     * return the input host in that case.
     */
    private static HttpDnsService httpdns;
    private static final String TAG = "httpdns_android_demo";
    /**
     * Reads its settings from manifest meta-data. A missing account id or the value "0" skips the
     * whole setup, leaving httpdns null.
     */
    public void initHttpDNS() {
        String accountID = SDKTools.getMetaData(this, "HTTPDNS_AccountID");
        if (accountID != null && !accountID.equals("0")) {
            httpdns = HttpDns.getService(getApplicationContext(), accountID);

            if (!SDKTools.getMetaData(this, "HTTPDNS_PreResolveHosts").isEmpty()) {
                // Split on commas with no trimming, so "a.com, b.com" yields "a.com" and " b.com"
                // with a leading space.
                String[] preResolveHostsString = SDKTools.getMetaData(this, "HTTPDNS_PreResolveHosts").split(",");
                if (preResolveHostsString.length > 0) {
                    ArrayList<String> preResolveHosts = new ArrayList<>();
                    for (String host:preResolveHostsString) {
                        preResolveHosts.add(host);
                    }
                    //设置预解析域名列表。
                    httpdns.setPreResolveHosts(preResolveHosts);
                }
            }

            //设置是否允许返回过期的 IP。
            httpdns.setExpiredIPEnabled(SDKTools.getMetaData(this, "HTTPDNS_ExpiredIPEnabled").equals("true"));

            //开启自动根据网络状态刷新域名，在不同网络下解析的 IP 可能不同
            httpdns.setPreResolveAfterNetworkChanged(true);

            // The filter ignores the host it is asked about. It returns true for every host
            // whenever detectIfProxyExist finds an HTTP proxy.
            DegradationFilter filter = new DegradationFilter() {
                @Override
                public boolean shouldDegradeHttpDNS(String s) {
                    return detectIfProxyExist(getApplicationContext());
                }
            };

            //设置降级策略
            httpdns.setDegradationFilter(filter);
        }
    }

    protected static boolean detectIfProxyExist(Context ctx) {
        boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyHost;
        int proxyPort;

        if (IS_ICS_OR_LATER) {
            proxyHost = System.getProperty("http.proxyHost");

            String port = System.getProperty("http.proxyPort");
            if (port == null) {
                port = "-1";
            }

            proxyPort = Integer.parseInt(port);
        } else {
            proxyHost = android.net.Proxy.getHost(ctx);
            proxyPort = android.net.Proxy.getPort(ctx);
        }

        if ((proxyHost == null) || (proxyPort == -1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * On API 24 and later the file is wrapped in a FileProvider content URI with authority
     * packageName + ".fileprovider" and read permission is granted. That authority has to match a
     * provider declared in the manifest, or getUriForFile throws. Older versions pass a plain file
     * URI instead.
     */
    protected void installApk(String url) {
        Log.d("unity install apk", url);
        File file = new File(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0以上
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent installApk = new Intent(Intent.ACTION_VIEW);
            installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installApk.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(installApk);
        } else {
            // 7.0以下
            Intent installApk = new Intent(Intent.ACTION_VIEW);
            installApk.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installApk);
        }
    }

    /**
     * Looks for "roomid" first and then "itentdata" in the launch URI. An empty value counts as
     * missing here. For example, "?roomid=&itentdata=42" sends "42".
     */
    protected void initMW() {
        Log.d("initMW", "initMW");
        Intent intent = getIntent();
        Uri mLink = intent.getData();
        String qiqiRoomid;

        if (null != mLink) {
            Log.d("TAG_MC initMW", mLink.toString());
            qiqiRoomid = mLink.getQueryParameter("roomid");

            if (qiqiRoomid != null && !qiqiRoomid.equals("")) {
                Log.d("TAG_MC", "roomid:" + qiqiRoomid);
                sendCallback(CALLBACK_MWENTER, qiqiRoomid);
            } else {
                qiqiRoomid = mLink.getQueryParameter("itentdata");

                if (qiqiRoomid != null && !qiqiRoomid.equals("")) {
                    Log.d("TAG_MC", "roomid:" + qiqiRoomid);
                    sendCallback(CALLBACK_MWENTER, qiqiRoomid);
                } else {
                    Log.d("TAG_MC", "无roomID数据");
                }
            }
        } else {
            Log.d("TAG_MC initMW", "无跳转消息");
        }

    }

    /**
     * Static, so the location listener and other code without an activity reference can use it.
     * Every result goes out as a string, so structured data is sent as JSON text.
     */
    public static void sendCallback(String name, String content) {
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, name, content);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //下面是接收intent的内容
        Uri mLink = intent.getData();
        if (null != mLink) {
            Log.d("TAG_MC onNewIntent", mLink.toString());
            String roomid = "";
            if (mLink.getQueryParameter("roomid") != null) {
                roomid = mLink.getQueryParameter("roomid");

                sendCallback(CALLBACK_MWENTER, roomid);
            } else if (mLink.getQueryParameter("itentdata") != null) {
                roomid = mLink.getQueryParameter("itentdata");

                sendCallback(CALLBACK_MWENTER, roomid);
            } else if (mLink.getQueryParameter("intentdata") != null) {
                roomid = mLink.getQueryParameter("intentdata");

                sendCallback(CALLBACK_MWENTER, roomid);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*电池状态监听*/
    protected void monitorBatteryState() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state as
        // soon as it is registered and again on each change. For example, level 45 with scale 50
        // stores 90.
        this.batteryLevelRcvr = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra("status", -1);
                int health = intent.getIntExtra("health", -1);

                int level = -1; // percentage, or -1 for unknown
                // A missing level or a zero scale keeps -1, which also avoids dividing by zero.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                setBatteryLevel(level);

                setBatteryStage(status);
            }
        };
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(this.batteryLevelRcvr, batteryLevelFilter);
    }

    protected void setBatteryLevel(int level) {
        curBatteryLevel = level;
    }

    protected void setBatteryStage(int stage) {
        curBatteryStage = stage;
    }

    /**
     * Posts to the UI thread, so callers on the Unity thread can use it; duration is passed
     * straight to Toast.
     */
    public void toast(final String str, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainSdkActivity.this, str, duration).show();
            }
        });
    }

    public void setSignalStrenth(int type, int strenth) {
        curSignalType = type;
        curSignalStrenth = strenth;
    }

    /*保持后台运行*/
    public void setAppBackgrounder() {
        // moveTaskToBack(true) sends the whole task to the background whether or not this activity
        // is its root.
        moveTaskToBack(true);
    }

    //微信授权登录
    protected void mainWechatLogin() {

    }

    //微信支付
    public void mainWechatRecharge(String rechargeData) {

    }

    public void commonRecharge(String rechargeData) {

    }

    /*
     * get funcs
     */
    public String getChannelName() {
        return SDKTools.getMetaData(this, "channel");
    }

    public String getManifestMetaValue() {
        return SDKTools.getMetaData(this, "channel");
    }

    /*read a file from assets*/
    public String readFileFromeAssets(String fileName) {
        InputStream inputReader = null;
        try {
            inputReader = this.getResources().getAssets().open(fileName);
            if (inputReader != null) {
                String res = "";
                int lenght = inputReader.available();
                byte[] buffer = new byte[lenght];
                inputReader.read(buffer);
                res = new String(buffer, "UTF8");
                inputReader.close();
                return res;
            }
        } catch (Exception e) {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The asset counts as present if it can be opened; any exception gives false.
     */
    public boolean assetsFileExistInInternalAssets(String fileName) {
        try {
            InputStream inputReader = this.getResources().getAssets()
                    .open(fileName);
            if (inputReader != null) {
                inputReader.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    public boolean restartApplication() {
        Log.d("重启", "开始重启应用");
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //设置闹钟，50毫秒后重新开启Activity
        mgr.set(AlarmManager.RTC, (System.currentTimeMillis() + 50), restartIntent);
        //退出程序
        System.exit(0);
        Log.d("重启", "结束重启应用");
        return true;
    }

    //设置闹钟
    public void setAlarm(long startTime, String text) {
        Log.d("unity", "设置闹钟：" + text);
    }

    /**
     * This and the next three share methods parse the JSON and discard it. Invalid JSON only
     * prints a stack trace.
     */
    public void shareTextToWechat(String WeInfo) {
        try {
            JSONObject jsonData = new JSONObject(WeInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shareUrlToWechat(String WeInfo) {
        try {
            JSONObject jsonData = new JSONObject(WeInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shareImageToWechat(String WeInfo) {
        try {
            JSONObject jsonData = new JSONObject(WeInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void  shareMiniProgram(String  WeInfo){
        try{
            JSONObject data = new JSONObject(WeInfo);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Picks one branch by the first key found, in the order shareApp, initGCloudVoice, initQbSdk,
     * bugout. Only the initQbSdk branch does anything. For example, {"shareApp":"x","initQbSdk":1}
     * takes the shareApp branch, so initQbSdk is never run.
     */
    void initApp(String initStr) {
        try {
            JSONObject jsonData = new JSONObject(initStr);

            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {

                } else if (jsonData.getString("shareApp").equals("Alipay")) {

                } else if (jsonData.getString("shareApp").equals("Wechat")) {

                }
            } else if (jsonData.has("initGCloudVoice")) {

            } else if (jsonData.has("initQbSdk")) {

                initQbSdk();
            } else if (jsonData.has("bugout")) {


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses and checks "shareApp", but no branch acts on it.
     */
    void loginApp(String loginStr) {
        try {
            JSONObject jsonData = new JSONObject(loginStr);

            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This, shareText and shareUrl log and parse their argument and test keys, but no branch
     * produces output or a callback.
     */
    public void shareImage(String payInfo) {
        try {
            Log.d("unity share", "share image" + payInfo);
            JSONObject jsonData = new JSONObject(payInfo);

            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {

                } else if (jsonData.getString("shareApp").equals("Alipay")) {
                    if (jsonData.has("imageUrl")) {
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shareText(String payInfo) {
        try {
            Log.d("unity share", "share text" + payInfo);
            JSONObject jsonData = new JSONObject(payInfo);

            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {

                } else if (jsonData.getString("shareApp").equals("Alipay")) {

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shareUrl(String payInfo) {
        try {
            Log.d("unity share", "share url" + payInfo);
            JSONObject jsonData = new JSONObject(payInfo);

            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {
                    if (jsonData.has("roomToken")) {
                    }
                } else if (jsonData.getString("shareApp").equals("Alipay")) {
                    if (jsonData.has("thumbUrl")) {
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds fresh options on each call, asks for a single fix, and re-attaches mLocationListener
     * so the result arrives as OnGetLocationResult. Mode 0 is device sensors and 1 is battery
     * saving; any other value, for example 2 or -1, uses high accuracy.
     */
    public void startLocation(boolean isNeedAddress,boolean isLocationCacheEnable,int iLocationMode) {
        //启动定位
        //获取一次定位结果：
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setOnceLocation(true);
//是否返回地址信息
        aMapLocationClientOption.setNeedAddress(isNeedAddress);
//设置是否开启缓存
        aMapLocationClientOption.setLocationCacheEnable(isLocationCacheEnable);
        //定位模式
        if (iLocationMode == 0) {
            //仅设备模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);

        } else if (iLocationMode == 1) {
            //低功耗模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        } else {
            //高精度模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        mLocationClient.setLocationOption(aMapLocationClientOption);//给定位客户端对象设置定位参数
        mLocationClient.setLocationListener(mLocationListener);//设置定位监听
        mLocationClient.startLocation();//启动定位


    }

    public void stopLocation() {
        // Uses the client created in onCreate; calling it when no request is running still reaches
        // the client.
        mLocationClient.stopLocation();//停止定位
    }

    /**
     * An enabled GPS provider is enough on its own. The network provider only counts when
     * isHighAccuracyOpen is true, so GPS off with network on gives false when the flag is false.
     */
    public boolean isGpsOpen(boolean isHighAccuracyOpen) {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //gps定位
        if (gps) {
            return true;
        }
        //高精度定位
        if (isHighAccuracyOpen) {
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            //高精度感应定位
            if (network) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts "su", sends "exit" and blocks until it ends; exit value 0 gives true. Any exception,
     * such as no su binary, gives false. synchronized makes concurrent callers wait for each
     * other.
     */
    public synchronized boolean isRoot() {
        boolean bRet = false;
        Process process = null;
        DataOutputStream os = null;
        try {
            Log.i("Test", "to exec su");
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            int exitValue = process.waitFor();
            Log.i("Test", "exitValue=" + exitValue);
            if (exitValue == 0) {
                bRet = true;
            } else {
                bRet = false;
            }
        } catch (Exception e) {
            Log.i("Test", "Unexpected error - Here is what I know: " + e.getMessage());
            bRet = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * Returns true if any one check matches, covering build fingerprint, model, serial,
     * manufacturer, brand, device, product and operator name. The last check is whether anything
     * can handle a dial intent, so a real device with no dialer app also returns true.
     */
    public boolean isSimulator() {

        String uriString = "tel:" + "123456";
        Intent intent = new Intent();
        intent.setData(Uri.parse(uriString));
        intent.setAction(Intent.ACTION_DIAL);
        boolean bIsHasDailer = intent.resolveActivity(getApplicationContext().getPackageManager()) != null;

        return Build.FINGERPRINT.startsWith("generic")

                || Build.FINGERPRINT.toLowerCase().contains("vbox")

                || Build.FINGERPRINT.toLowerCase().contains("test-keys")

                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")

                || Build.SERIAL.equalsIgnoreCase("unknown") || Build.SERIAL.equalsIgnoreCase("android")

                || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion")

                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))

                || "google_sdk".equals(Build.PRODUCT)

                || ((TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE))

                .getNetworkOperatorName().toLowerCase().equals("android")

                || !bIsHasDailer;

    }

    /**
     * The string becomes the intent's action, not a package name; startActivity throws
     * ActivityNotFoundException if nothing handles that action.
     */
    public void startActivity(String pkgName) {
        Intent intent = new Intent(pkgName);
        startActivity(intent);
    }
    /*
     * get funcs
     */
    @SuppressLint("LongLogTag")
    public String getIpsByHttpDNS(String hosts) {
        if (hosts != null) {
            String[] ips = httpdns != null ? httpdns.getIpsByHostAsync(hosts) : null;
            if (ips != null && ips.length > 0) {
                String backData = "";
                for (String ip: ips) {
                    if (!backData.isEmpty()) {
                        backData += ",";
                    }

                    backData += ip;
                }

                hosts = backData;
            } else {
                Log.d("httpdns_android_demo getIpsByHttpDNS ips is Null, useroriginalUrl", hosts);
            }
        }
        return hosts;
    }

    @SuppressLint("LongLogTag")
    public String getIpByHttpDNS(String hosts) {
        String ip = httpdns != null ? httpdns.getIpByHostAsync(hosts) : null;

        if (ip != null) {
            Log.d("httpdns_android_demo getIpByHttpDNS；", ip);
        } else {
            ip = hosts;
            Log.d("httpdns_android_demo getIpByHttpDNS, ip is null", ip);
        }
        return ip;
    }

    //让手机震动一段时间
    public void vibratorPhone(long milliseconds) {
        vibrator.vibrate(milliseconds);
    }

    // 复制文字到剪切板
    public void copyTextToClipboard(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("playerId", msg);
                    cm.setPrimaryClip(mClipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*获取剪切板里面的东西*/
    public String getTextFromClipboard() {
        String txtResult = "";
        String mimeType = "text/plain";
        try {
            if (clipboard == null) {
                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (null != clipboard) {
                if (clipboard.hasPrimaryClip()
                        && clipboard.getPrimaryClipDescription().hasMimeType(mimeType)) {

                    ClipData cdText = clipboard.getPrimaryClip();
                    if (null != cdText && cdText.getItemCount() > 0) {
                        ClipData.Item item = cdText.getItemAt(0);
                        if (null != item) {
                            txtResult = item.getText().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txtResult;
    }


    /**
     * Scans every installed package and compares names ignoring case, so "COM.EXAMPLE.APP" matches
     * "com.example.app".
     */
    protected boolean isAppExist(String appPkgName) {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(appPkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The argument is parsed as a URI and opened with ACTION_VIEW, so it must be something a
     * viewer can handle, not a bare package name.
     */
    public void startApp(String appPkgName) {
        Uri uri = Uri.parse(appPkgName);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    public int getPhoneBatteryLevel() {
        return curBatteryLevel;
    }

    public int getPhoneCurSignalStrenth() {
        return curSignalStrenth;
    }

    /**
     * Maps the stored type with NetWorkUtil constants; any other value, including the initial 0
     * unless a constant equals it, gives "none".
     */
    public String getPhoneCurSignalType() {
        String str = "none";
        if (curSignalType == NetWorkUtil.NETWORK_CLASS_WIFI) {
            str = "wifi";
        } else if (curSignalType == NetWorkUtil.NETWORK_CLASS_2_G) {
            str = "2g";
        } else if (curSignalType == NetWorkUtil.NETWORK_CLASS_3_G) {
            str = "3g";
        } else if (curSignalType == NetWorkUtil.NETWORK_CLASS_4_G) {
            str = "4g";
        }
        return str;
    }

    public int getCurBatteryLevel() {
        return curBatteryLevel;
    }

    /**
     * Only BATTERY_STATUS_CHARGING counts, so a full battery on the charger reports false.
     */
    public boolean getCurBatteryIsCharge() {
        return curBatteryStage == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * Multiplies free blocks by block size and divides down to whole megabytes before the cast.
     * For example, 300000 blocks of 4096 bytes are 1,228,800,000 bytes, which becomes 1171 and
     * drops the .875. The context argument is not used.
     */
    public float getCurSdCardSize(Context context) {
        // 获得数据目录的可用空间(MB)
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getFreeBlocks();
        return (float)(availableBlocks * blockSize / 1024 / 1024);
    }

    /**
     * This group forwards push settings straight to JPushBridge, and each return value comes from
     * there.
     */
    public void jpushInit() {
        JPushBridge.getInstance().initJPush();
    }

    public void jpushStopPush() {
        JPushBridge.getInstance().stopJPush();
    }

    public void jpushResumePush() {
        JPushBridge.getInstance().resumeJPush();
    }

    public boolean jpushIsPushStopped() {
        return JPushBridge.isPushStopped();
    }

    public void jpushQuit() {
        JPushBridge.getInstance().isQuit();
    }

    public void jpushSetDebug(boolean enable) {
        JPushBridge.getInstance().setDebug(enable);
    }

    public String jpushGetRegistrationId() {
        return JPushBridge.getRegistrationId();
    }

    public boolean jpushSetTags(String tags) {
        return JPushBridge.getInstance().setTags(tags);
    }

    public boolean jpushSetAlias(String alias) {
        return JPushBridge.getInstance().setAlias(alias);
    }

    public boolean jpushSetPushTime(String Weekdays, int startHour, int endHour) {
        return JPushBridge.getInstance().setPushTime(Weekdays, startHour, endHour);
    }

    /**
     * Any exception from the bridge is printed and reported as false.
     */
    public boolean jpushSetSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        boolean isTrue = false;
        try {
            isTrue = JPushBridge.getInstance().setSilenceTime(startHour, startMinute, endHour, endMinute);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isTrue;
    }

    public void jpushSetLatestNotificationNumber(int number) {
        JPushBridge.getInstance().setLatestNotificationNumber(number);
    }

    public void jpushInitCrashHandler() {
        JPushBridge.getInstance().initCrashHandler();

    }

    public void jpushStopCrashHandler() {
        JPushBridge.getInstance().stopCrashHandler();
    }

    /*
     * Send
     * */
    public void sendRequestToPhone(String msg) {
        protoMgr.recvRquest(msg);
    }
    /*
     *桥接相关的通用方法。
     * */

    public String commonRequest(String jsonData) {
        String result = "";

        try {
            System.out.println("commonRequest: " + jsonData);

            JSONObject jsonResult = new JSONObject(jsonData);

            if (jsonResult.has("eventName")) {
                String eventName = jsonResult.getString("eventName");
                if (eventName.equals("Game_Inited")) {
                } else if (eventName.equals("IsHasRecordPermission")) {
                    result =  String.valueOf(isHasRecordPermission());
                } else if (eventName.equals("CallWXLaunchMiniProgram")) {
                } else if (eventName.equals("StartActivityWithClassName")) {
                    Intent intent = new Intent();
                    String activityName;
                    String packageName;
                    packageName = jsonResult.getString("packageName");
                    activityName = jsonResult.getString("className");
                    intent.setClassName(packageName, activityName);
                    startActivity(intent);
                    System.out.println("commonRequest: StartActivityWithClassName");
                } else if (eventName.equals("loginout")) {
                } else {
                    result = Util.Device(this, jsonResult);
                }
            }
        } catch (Exception ex) {
            System.out.println("commonRequest解析错误: " + jsonData);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Disposes the manager before the base activity is destroyed.
        jMessageMgr.Dispose();
        super.onDestroy();
    }

     /*修改字符串 成JSON 串*/

    public void InitWechat(String appId) {
        Log.d("wechat", "init wechat " + appId);
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("AppID", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loginWechat() {
        mainWechatLogin();
    }

    /**
     * wechatRecharge and WeRech both forward to the mainWechatRecharge hook, which is empty here.
     */
    public void wechatRecharge(String payInfo) {
        Log.d("wxg", "wechatRecharge");
        mainWechatRecharge(payInfo);
    }

    public void WeRech(String payInfo) {
        mainWechatRecharge(payInfo);
    }

    /*保存图片到相册*/
    public boolean saveImageToGallery(String sourcePath, String imagePath, String imageName) {
        return PhotoUtil.saveImageToGallery(this.getApplicationContext(), sourcePath, imagePath, imageName);
    }

    public void OpenPhoto(String jsonData) {
        int i = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoOptions = jsonData;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The file name is the current time to the second under external DCIM/Camera, so two calls
        // within the same second get the same path.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + simpleDateFormat.format(new Date()) + ".jpg");
        file.getParentFile().mkdirs();
        // The camera app writes through a FileProvider URI with write permission granted.
        // photoPath keeps the real path for onActivityResult.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        photoPath = file.getPath();
        startActivityForResult(camera, PIC_TAKE_PHOTO);
    }

    /**
     * jsonData is kept, and onActivityResult reads the options from it when the picker returns.
     */
    public void OpenPick(String jsonData) {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        photoOptions = jsonData;
        // The picker is limited to images in the shared external image collection.
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        startActivityForResult(i, PIC_TAKE_PICK);
    }

    /**
     * Defaults are 1280×720 at quality 80. "maxWidth", "maxHeight" and "compressQuality" in
     * jsonData override them. If the JSON fails partway, values already read are kept. A cancelled
     * photo or pick sends OnCancelPhotoCallback with "" and stops; other result codes continue. The size goes
     * out as "w|h" before the Base64 image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int max_w = 1280;
        int max_h = 720;
        int quality = 80;
        Bitmap bmp;
        // Other request codes with RESULT_CANCELED do not return here; they still parse options
        // but match neither branch below.
        if (resultCode == RESULT_CANCELED && (requestCode == PIC_TAKE_PHOTO || requestCode == PIC_TAKE_PICK)) {
            sendCallback("OnCancelPhotoCallback", "");
            return;
        }
        // photoOptions is never cleared, so it keeps the value from the last OpenPhoto or OpenPick
        // call.
        String jsonData = photoOptions;
        if (jsonData != null && !jsonData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has("maxWidth")) {
                    max_w = jsonObject.getInt("maxWidth");
                }
                if (jsonObject.has("maxHeight")) {
                    max_h = jsonObject.getInt("maxHeight");
                }
                if (jsonObject.has("compressQuality")) {
                    quality = jsonObject.getInt("compressQuality");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("onActivityResult", max_w + "|" + max_h);
        if (requestCode == PIC_TAKE_PHOTO) {
            Log.e("PhotoPath:", photoPath);
            // Decodes the file the camera wrote to photoPath, limited by max_w and max_h.
            bmp = PhotoUtil.decodeBitmap(photoPath, max_w, max_h);
            sendCallback("OnSendImageSizeCallback", bmp.getWidth() + "|" + bmp.getHeight());
            sendCallback("OnShowPhotoCallback", PhotoUtil.getBitmapStrBase64(bmp, quality));
        }
        if (requestCode == PIC_TAKE_PICK) {
            ContentResolver resolver = getContentResolver();
            Uri originalUri = data.getData(); // 获得图片的uri
            Cursor cursor = getContentResolver()
                    .query(originalUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The path comes from the DATA column of the first row; a URI without that column
                // makes getColumnIndexOrThrow throw.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String picPath = cursor.getString(columnIndex);
                bmp = PhotoUtil.decodeBitmap(picPath, max_w, max_h);
                sendCallback("OnSendImageSizeCallback", bmp.getWidth() + "|" + bmp.getHeight());
                sendCallback("OnShowPhotoCallback", PhotoUtil.getBitmapStrBase64(bmp, quality));
            } else {
                try {
                    // When the query gives no row, the full image is loaded through the resolver,
                    // and max_w and max_h are not applied on this path.
                    bmp = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    String strSize = bmp.getWidth() + "|" + bmp.getHeight();
                    sendCallback("OnSendImageSizeCallback", strSize);
                    sendCallback("OnShowPhotoCallback", PhotoUtil.getBitmapStrBase64(bmp, quality));
                } catch (Exception e) {
                    Log.e("MediaStore error:", e.getMessage());
                }
            }
            // The cursor is closed after both branches, whichever one ran.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*检测权限*/
    public boolean PermissionCheck(String str) {
        boolean Permission = false;
        if (Build.VERSION.SDK_INT >= 23) {
            int result = MainSdkActivity.this.checkSelfPermission(str);
            if (result == PackageManager.PERMISSION_GRANTED) {
                Permission = true;
            } else {
                Permission = false;
            }
        } else {
            int cameraPermission = PermissionChecker.
                    checkSelfPermission(MainSdkActivity.this, str);
            if (cameraPermission == PermissionChecker.PERMISSION_GRANTED) {
                Permission = true;
            } else {
                Permission = false;
            }
        }
        return Permission;
    }

    /**
     * Requests with code 0, which onRequestPermissionsResult matches. Below API 23, or when
     * already granted, nothing is requested and no callback follows.
     */
    public void RequestPermission(String str) {
        boolean isPermission = PermissionCheck(str);
        if (isPermission == false) {
            if (Build.VERSION.SDK_INT >= 23) {
                MainSdkActivity.this.requestPermissions(new String[]{str}, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // Sends one OnRequestPermissionsCallback per permission. Any result other than
            // PERMISSION_DENIED counts as granted, and empty arrays send nothing.
            for (int i = 0; i < permissions.length; i++) {
                JSONObject json = new JSONObject();
                try {
                    json.put("permission", permissions[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                        json.put("result", true);
                    } else {
                        json.put("result", false);
                    }
                    MainSdkActivity.sendCallback("OnRequestPermissionsCallback", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*检测是否在通话状态*/
    public int GetCallStatus() {
        // getCallState gives 0 for idle, 1 for ringing and 2 for off-hook, and that value is
        // returned as is.
        int status = 0;
        int apiLevel = Build.VERSION.SDK_INT;
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        status = telephonyManager.getCallState();
        Log.d("=====", "手机api level:" + apiLevel + "通话中状态:" + status);

        return status;
    }

    /*检测是否在使用IP语音状态*/
    public int GetVoipStatus() {
        // Returns 0 when recording reached the recording state, -1 without RECORD_AUDIO, -2 on
        // IOException, and stays 3 when recording started but did not reach that state.
        int Status = 3;
        if (PermissionCheck("android.permission.RECORD_AUDIO")) {//看看有没有开录制权限
            try {
                TalkingAudio audio = new TalkingAudio(this);
                audio.StartAudioData();
                int s = audio.mStatus;
                audio.stopRecord();
                if (s == AudioRecord.RECORDSTATE_RECORDING)//录制状态正常
                {
                    Status = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Status = -2;
            }
        } else//没有开录制权限
        {
            Status = -1;
        }

        return Status;

    }

    /**
     * Opens the microphone at 44100 Hz, stereo, 16-bit, and tries to record. If the state is not
     * recording afterwards, including when startRecording threw, it returns false; otherwise it
     * stops, releases and returns true.
     */
    boolean isHasRecordPermission() {
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Log.i("录音权限", "录音权限" + audioRecord.getRecordingState());
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) { //未获得录音权限
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    public int GetTalkingStatus() {
        int TalkStatus = -1;
        // Both states are read first, so the audio probe runs even during a call. A call state
        // above 0 wins: ringing gives 1 and off-hook 2. When idle, the VoIP value is returned, for
        // example 0 if recording works or -1 without permission.
        int PhoneStatu = GetCallStatus();
        int VoipStatu = GetVoipStatus();
        if (PhoneStatu > 0)//大于0说明在电话中
        {
            TalkStatus = PhoneStatu;
        } else {
            TalkStatus = VoipStatu;
        }
        return TalkStatus;
    }

    /**
     * These last four methods have empty bodies and no effect here.
     */
    public void getCertificationInfo() {
    }

    public void startCertification() {
    }

    public void savePlayerInfo(String levelInfo) {
    }

    public void loginOut() {
    }
}
