/*
 * Hooks for an application proxy: base-context attach, creation and configuration changes.
 */
package com.valrito.pay.virtual;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
