/*
 * Fetches the download QR-code URL once through Api.onGetCodeUrl and keeps it in a static field
 * for later calls. Every path shown answers through CodeCallback.onSuccess, with an empty string
 * on failure.
 */
package com.torrero.ysdk.plugin.utils;

import android.text.TextUtils;

import com.torrero.ysdk.plugin.model.QRCodeInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;

public class DownCodeUtil {
    private static final String TAG = "DownCodeUtil";
    /**
     * Shared by all callers for the life of the process; set only by a successful response.
     */
    private static String codeUrl;

    public static void onGetCodeUrl(final CodeCallback callback) {
        LOG.e(TAG, codeUrl);

        // A cached non-empty URL is returned synchronously without a network call.
        if (!TextUtils.isEmpty(codeUrl)) {
            callback.onSuccess(codeUrl);
        } else {
            Api.onGetCodeUrl(new ValriToCallback<QRCodeInfo>() {
                @Override
                public void onResponse(QRCodeInfo info) {
                    // If the response URL is empty, nothing usable is cached and the next call
                    // fetches again.
                    codeUrl = info.getUrl();
                    callback.onSuccess(codeUrl);
                }

                @Override
                public void sendError(int code, String msg) {
                    // Server errors take the same path as exceptions, so the caller receives an
                    // empty string.
                    onError(new Exception(msg));
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    // Failures are reported as an empty URL rather than an error and are not
                    // cached, so a later call retries.
                    callback.onSuccess("");
                }
            });

        }


    }

    public interface CodeCallback {
        void onSuccess(String res);
    }
}
