/*
 * Lifecycle and result hooks for one host activity; XYSDK forwards each of its matching methods to
 * the single registered implementation.
 */
package com.valrito.pay.virtual;

import android.content.Intent;

public interface IActivityListener {
    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent newIntent);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
