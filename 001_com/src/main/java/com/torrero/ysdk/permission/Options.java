package com.torrero.ysdk.permission;

import com.torrero.ysdk.permission.runtime.PermissionRequest;
import com.torrero.ysdk.permission.source.Source;

public class Options
{
    private Source mSource;

    /**
     * Package-private, so instances can only be created inside this package.
     */
    Options(Source source) {
        this.mSource = source;
    }

    /**
     * Permission array of permission for requested.
     *
     * @param permissions permission array.
     */
    @Deprecated
    public PermissionRequest permission(String... permissions) {
        // Deprecated shortcut that delegates to a fresh runtime().
        return runtime().permission(permissions);
    }

    /**
     * Permission array array of permission for requested.
     *
     * @param groups array of permissions.
     */
    @Deprecated
    public PermissionRequest permission(String[]... groups) {
        return runtime().permission(groups);
    }

    /**
     * Every call builds a new Runtime over the same Source.
     */
    public com.torrero.ysdk.permission.runtime.Runtime runtime() {
        return new com.torrero.ysdk.permission.runtime.Runtime(mSource);
    }

}
