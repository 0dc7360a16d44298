/*
 * Checks for a newer app version on a background thread, then returns to the main thread through
 * one Handler. There it either calls checkComplete at once or shows a dialog whose dismissal calls
 * it. The dialog field is the shared state that dismissDialog uses to close the prompt without
 * calling back.
 */
package com.torrero.ysdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torrero.ysdk.constant.ApiConstant;
import com.torrero.ysdk.utils.ChannelUtils;
import com.torrero.ysdk.utils.LOG;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 应用更新检查：服务器有更高的 versionCode 时提示去更新。无论结果如何，最后都在主线程调用
 * checkComplete()，游戏才继续启动。
 */
public class CheckUpdate {
    private static final String TAG = "CheckUpdate";
    private static CheckUpdate instance;
    /**
     * Bound to the main looper, so UI work and the callback run on the UI thread whatever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only while the prompt is showing, and read and cleared on the main thread.
     */
    private AlertDialog dialog;

    public interface CheckUpdateCallback {
        void checkComplete();
    }

    public static synchronized CheckUpdate getInstance() {
        if (instance == null) {
            instance = new CheckUpdate();
        }
        return instance;
    }

    public void init(final Activity activity, final CheckUpdateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject latest = null;
                try {
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // Sends the package name, current code and channel as query parameters. Only
                    // the channel is URL-encoded.
                    latest = getJson(ApiConstant.APP_VERSION + "?packageName=" + activity.getPackageName()
                            + "&versionCode=" + versionCode
                            + "&channel=" + URLEncoder.encode(ChannelUtils.getXiaoYSDKChannel(activity), "UTF-8"));
                    // optInt gives 0 when versionCode is missing, so such a reply never counts as
                    // newer. An equal version also gives no prompt: server 12 against installed 12
                    // sets latest to null.
                    if (latest.optInt("versionCode") <= versionCode) {
                        latest = null;
                    }
                } catch (Exception e) {
                    // Network, parse and package errors all end as "no update", so the launch
                    // still continues.
                    LOG.i(TAG, "check app update failed: " + e);
                    latest = null;
                }
                // A final copy is needed so the anonymous Runnable can capture it.
                final JSONObject newer = latest;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity cannot host a dialog, so the launch just continues.
                        if (newer == null || activity.isFinishing()) {
                            callback.checkComplete();
                        } else {
                            showUpdate(activity, newer, callback);
                        }
                    }
                });
            }
        }).start();
    }

    private void showUpdate(final Activity activity, final JSONObject latest, final CheckUpdateCallback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + latest.optString("versionName"))
                .setMessage(latest.optString("updateInfo"))
                .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        try {
                            // The positive button only opens the link. The dialog still dismisses,
                            // so checkComplete runs after either button.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.optString("url"))));
                        } catch (Exception e) {
                            LOG.i(TAG, "open update url failed: " + e);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        // Dismissal rather than a button triggers checkComplete, so the back key and outside taps
        // also let the launch continue.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cleared before the callback, so dismissDialog finds no dialog once the launch
                // goes on.
                dialog = null;
                callback.checkComplete();
            }
        });
        dialog.show();
    }

    /**
     * The SDK is released: the prompt closes without an answer, and the launch does not go on.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Removing the listener first keeps dismiss from calling checkComplete.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * GETs a JSON object from the update server.
     */
    static JSONObject getJson(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 5 s to connect and 10 s per read. Exceeding either throws into init's catch.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        // getInputStream throws for 4xx and 5xx replies, so those also end as "no update".
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            // The body must be one JSON object; an array or plain text throws JSONException.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // disconnect runs even on failure, releasing the connection.
            conn.disconnect();
        }
    }
}
