/*
 * Opens a QQ group page by appending the given key to a fixed URI prefix and firing a VIEW intent
 * from the Activity held by SDKCoreImpl.
 */
package com.torrero.ysdk.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torrero.ysdk.plugin.SDKCoreImpl;

/**
 * 加入 QQ 群
 */
public class QQUtil {
    private static final String JOIN_GROUP = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /**
     * 用 QQ 打开加群页；没有安装 QQ 时提示
     */
    public static void joinQQGroup(String key) {
        Activity activity = SDKCoreImpl.getInstance().getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JOIN_GROUP + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first shows a toast instead of letting startActivity throw when
        // no app can open the URI.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.show(activity, "未安装手机QQ或安装的版本不支持");
            return;
        }
        activity.startActivity(intent);
    }
}
