/*
 * init runs as one blocking pass on the caller's thread: network check, version request, download,
 * then a single callback on that same thread. The dialog is only created and dismissed in
 * Runnables posted to a main-looper Handler, so those two run in the order they were posted.
 * getInstance lazily creates one shared helper.
 */
package com.torrero.ysdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrero.ysdk.constant.ApiConstant;
import com.torrero.ysdk.utils.ChannelUtils;
import com.torrero.ysdk.utils.Global;
import com.torrero.ysdk.utils.LOG;
import com.torrero.ysdk.utils.NetworkUtils;
import com.torrero.ysdk.utils.Security;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 插件更新：服务器有更高的插件版本时下载新的插件包到 Global.sdkFile，然后回调
 * onCompleteLastVersion；已是最新回调 onIsNewest；没有网络或出错回调 onError。每次只回调一个。
 */
public class UpdateHelper {
    private static final String TAG = "UpdateHelper";
    private static UpdateHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public interface UpdatePluginCallback {
        void onIsNewest();

        void onCompleteLastVersion(File file);

        void onError();
    }

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    /**
     * Runs on the caller's thread, which must not be the main thread: the request and the download
     * block.
     */
    public void init(Context context, PropertiesInfo info, UpdatePluginCallback callback) {
        if (!NetworkUtils.hasNetwork(context)) {
            callback.onError();
            return;
        }
        JSONObject latest;
        try {
            // A null or non-numeric plugin code throws here and ends in onError, not onIsNewest.
            int pluginCode = Integer.parseInt(info.getPluginCode());
            latest = CheckUpdate.getJson(ApiConstant.PLUGIN_VERSION + "?pluginCode=" + pluginCode
                    + "&appId=" + URLEncoder.encode(ApiConstant.getAppId(context), "UTF-8")
                    + "&channel=" + URLEncoder.encode(ChannelUtils.getXiaoYSDKChannel(context), "UTF-8"));
            // optInt gives 0 for a missing pluginCode and a missing url reads as empty, so either
            // counts as up to date; e.g. local 5 and server 5 ends in onIsNewest, while server 6
            // with a url goes on to download.
            if (latest.optInt("pluginCode") <= pluginCode || latest.optString("url").isEmpty()) {
                callback.onIsNewest();
                return;
            }
        } catch (Exception e) {
            LOG.i(TAG, "check plugin update failed: " + e);
            callback.onError();
            return;
        }
        // Only shown for an Activity context, and only posted, so it may appear after the download
        // has begun.
        showProgressDialog(context);
        File sdkFile = Global.sdkFile(context);
        // Stays false when any download step throws, which sends the flow to the
        // delete-and-onError branch.
        boolean saved = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(latest.getString("url")).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            // 下载的插件包在第 1000 字节后插入了 27 个字节，Security.decode 去掉它们后保存
            saved = Security.decode(conn.getInputStream(), sdkFile.getAbsolutePath());
            conn.disconnect();
        } catch (Exception e) {
            LOG.i(TAG, "download plugin failed: " + e);
        }
        // Posted on the same Handler after the show, so it always runs after it, even when the
        // download was fast.
        dismissProgressDialog();
        if (saved) {
            callback.onCompleteLastVersion(sdkFile);
        } else {
            // Whatever is at the SDK path is deleted whenever saving did not report success.
            sdkFile.delete();
            callback.onError();
        }
    }

    private void showProgressDialog(final Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Indeterminate and not cancelable, so the user cannot close it while the download
                // runs.
                progressDialog = ProgressDialog.show(context, null, "正在更新插件…", true, false);
            }
        });
    }

    public void dismissProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }
}
