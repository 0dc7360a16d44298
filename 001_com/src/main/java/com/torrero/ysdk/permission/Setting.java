package com.torrero.ysdk.permission;

/**
 * <p>Setting permission.</p>
 * Show settings page if the user selects the "never ask again" option when the permission is denied.
 *
 */
public interface Setting {

    /**
     * Display page.
     */
    void start();

    /**
     * Action when returning from the setting interface.
     */
    Setting onComeback(Action listener);

    /**
     * Callback for returning from the setting interface.
     */
    interface Action {

        /**
         * When after sending Setting:
         */
        void onAction();
    }

}
