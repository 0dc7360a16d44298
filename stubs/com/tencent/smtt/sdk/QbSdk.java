// Stand-in for Tencent X5's QbSdk (the X5 browser core is not rebuilt here): the web views hand on
// to Android's own WebView, so the environment is ready at once and the callback says so.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Ready);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            // Always true here, unlike X5, where a core that fails to load gives false.
            callback.onViewInitFinished(true);
        }
    }
}
