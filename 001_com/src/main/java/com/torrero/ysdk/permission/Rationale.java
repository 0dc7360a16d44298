package com.torrero.ysdk.permission;

import android.content.Context;

/**
 * The executor lets the prompt resume or abandon the pending request.
 */
public interface Rationale<T> {

    /**
     * The Prompt is about to show.
     */
    void showRationale(Context context, T data, RequestExecutor executor);

}
