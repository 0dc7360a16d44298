/*
 * Both helpers wrap the context in a fresh Source: with starts a fluent request, and the check
 * below tells a permanently refused permission from one the system may still ask for.
 */
package com.torrero.ysdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torrero.ysdk.permission.source.Source;

import java.util.List;

public class AndPermission {

    public static Options with(Context context) {
        return new Options(new Source(context));
    }

    /**
     * True when one of the permissions is denied and the system will not ask for it again.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Source source = new Source(context);
        for (String permission : deniedPermissions) {
            // With a non-Activity context no rationale is ever reported, so any ungranted
            // permission counts.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !source.isShowRationalePermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
