/*
 * Runtime builds it over a shared Source, the caller sets the two actions fluently and then calls
 * start. Both paths end in report, which rereads the grants instead of using the system's result
 * arrays.
 */
package com.torrero.ysdk.permission.runtime;

import android.content.pm.PackageManager;

import com.torrero.ysdk.permission.Action;
import com.torrero.ysdk.permission.PermissionActivity;
import com.torrero.ysdk.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for permissions: when all are granted already onGranted runs at once; otherwise the system
 * asks, and onGranted (all of them) or onDenied (those still denied) runs with the answer.
 */
public class PermissionRequest {
    private final Source source;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    /**
     * Package-private, so requests are made only through Runtime's permission methods or other
     * classes in this package.
     */
    PermissionRequest(Source source, String[] permissions) {
        this.source = source;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        // Checked first, so an all-granted request never starts the permission activity.
        if (deniedOnes().isEmpty()) {
            report();
            return;
        }
        PermissionActivity.request(source.getContext(), permissions, new PermissionActivity.Callback() {
            @Override
            public void onRequestResult() {
                report();
            }
        });
    }

    private List<String> deniedOnes() {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (source.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    private void report() {
        List<String> stillDenied = deniedOnes();
        // Exactly one action is chosen, and if it was never set the outcome is dropped.
        if (stillDenied.isEmpty()) {
            if (granted != null) {
                // Always the full requested list; e.g. CAMERA plus the STORAGE group, with CAMERA
                // already held, still reports all three.
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(stillDenied);
        }
    }
}
