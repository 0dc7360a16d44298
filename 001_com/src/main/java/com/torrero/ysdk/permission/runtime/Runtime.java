/*
 * Builds requests over one Source: names passed directly are used as given, groups are flattened
 * in order into one array, and setting() opens the system details page for this app's package.
 */
package com.torrero.ysdk.permission.runtime;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.torrero.ysdk.permission.Setting;
import com.torrero.ysdk.permission.source.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: a request, or the app's settings page.
 */
public class Runtime {
    private final Source source;

    public Runtime(Source source) {
        this.source = source;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(source, permissions);
    }

    public PermissionRequest permission(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                // Duplicates are kept; Group.CAMERA with Group.STORAGE gives three names, and the
                // same group passed twice gives each name twice.
                all.add(permission);
            }
        }
        return new PermissionRequest(source, all.toArray(new String[0]));
    }

    /**
     * The app's details page in the system settings, where the user can grant what was denied.
     */
    public Setting setting() {
        return new Setting() {
            @Override
            public void start() {
                source.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", source.getContext().getPackageName(), null)));
            }

            @Override
            public Setting onComeback(Action listener) {
                // The listener is neither stored nor called, so nothing signals a return from
                // settings.
                return this;
            }
        };
    }
}
