/*
 * Splash screen that opens MainActivity when toMainActivity is called.
 */
package com.synefen.entry;

import android.content.Intent;

import com.torrero.ysdk.activity.SplashScreen2Activity;

public class SplashActivity extends SplashScreen2Activity {

    @Override
    public void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }
    
}
