package com.torrero.ysdk.permission;

/**
 * <p>Action.</p>
 * Performed when the state of permission notification.
 *
 */
public interface Action<T> {

    /**
     * When the specified Action is performed.
     *
     */
    void onAction(T data);

}
