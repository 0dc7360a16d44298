/*
 * Holds one context so permission code can start activities and query rationale without type
 * checks: a non-Activity context gets a new task flag and never reports a rationale.
 */
package com.torrero.ysdk.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The context permissions are asked from.
 */
public class Source {
    private final Context context;

    public Source(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            // Android requires a new task when an Activity is started from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether the system would still explain and ask again; false after "don't ask again".
     */
    public boolean isShowRationalePermission(String permission) {
        return context instanceof Activity && ((Activity) context).shouldShowRequestPermissionRationale(permission);
    }
}
