/*
 * request parks the callback in a static field and starts this activity with the names as an
 * extra; onCreate hands them straight to the system. When the answer arrives, the callback is
 * taken and cleared before finish, so it runs at most once. The per-permission results are
 * ignored.
 */
package com.torrero.ysdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * An invisible activity that asks the system for permissions and reports when it has answered.
 */
public class PermissionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "permissions";
    /**
     * One slot only: a second request made before the first is answered replaces the first
     * callback.
     */
    private static Callback callback;

    public interface Callback {
        void onRequestResult();
    }

    public static void request(Context context, String[] permissions, Callback callback) {
        PermissionActivity.callback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback done = callback;
        callback = null;
        finish();
        if (done != null) {
            done.onRequestResult();
        }
    }
}
