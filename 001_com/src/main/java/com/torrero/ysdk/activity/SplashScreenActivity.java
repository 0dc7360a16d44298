/*
 * Shows a splash layout for four seconds on every creation, then calls the subclass's
 * toMainActivity and finishes. Unlike the task-root variant, it gets the app id from the subclass
 * through getAppId, which onCreate calls right after setting the layout. The channel comes from
 * ChannelUtils. Both values form the folder name that getSpViewExtPath adds to internal or
 * external storage.
 */
package com.torrero.ysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.torrero.ysdk.utils.ChannelUtils;
import com.torrero.ysdk.utils.ResourceUtil;

import java.io.File;

public abstract class SplashScreenActivity extends Activity {
    private static final int DURATION = 4000;
    private String mAppId;
    private String mChannel;
    private ImageView iv_splash_view;
    private Runnable toMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_splash_screen"));

        // appId由子类提供
        mAppId = getAppId();
        mChannel = ChannelUtils.getXiaoYSDKChannel(this);

        // There is no task-root check here, so each creation schedules its own hand-off.
        initSplashImageView();
    }

    private void hideSystemUI() {
        getWindow().getDecorView();
    }

    private void initSplashImageView() {
        iv_splash_view = (ImageView) findViewById(ResourceUtil.getId(this, "iv_splash_view"));
        //延时后跳转主界面
        iv_splash_view.postDelayed(toMain = new Runnable() {
            @Override
            public void run() {
                toMainActivity();
                finish();
            }
        }, DURATION);
    }

    //使用内部存储
    public boolean useInteriorStorage() {

        // Chooses internal storage when external storage is not mounted read-write, or when the
        // channel equals "tianhua".
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || mChannel.equals("tianhua");
    }

    public String getSpViewExtPath(Context context) {

        String defStoragePath = "";
        if (useInteriorStorage()) {
            defStoragePath = context.getFilesDir().getAbsolutePath();
        } else {
            defStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Channel and app id are joined with no separator, so channel "c1" and id "9" end the path
        // in /c19.
        return defStoragePath + File.separator + mChannel + mAppId;
    }

    /**
     * Called once from onCreate, and its result is stored unchanged in mAppId and later added to
     * the storage path.
     */
    public abstract String getAppId();

    public abstract void toMainActivity();

    @Override
    public void onBackPressed() {
        // Do not back
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before its time (recreated, say) hands off nothing: its successor does.
        if (toMain != null) {
            iv_splash_view.removeCallbacks(toMain);
        }
        super.onDestroy();
    }
}
