/*
 * Shows a splash layout for four seconds, then calls the subclass's toMainActivity and finishes
 * itself. If it is not the root of its task, it finishes at once and schedules nothing. The app id
 * comes from ApiConstant and the channel from ChannelUtils, and together they form the folder name
 * that getSpViewExtPath adds to the chosen storage root. The delayed Runnable is kept in a field
 * so that onDestroy can take it off the image view's queue.
 */
package com.torrero.ysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.torrero.ysdk.constant.ApiConstant;
import com.torrero.ysdk.utils.ChannelUtils;
import com.torrero.ysdk.utils.ResourceUtil;

import java.io.File;

public abstract class SplashScreen2Activity extends Activity {
    /**
     * Delay in milliseconds before the hand-off Runnable runs.
     */
    private static final int DURATION = 4000;
    private String mAppId;
    private String mChannel;
    private ImageView iv_splash_view;
    private Runnable toMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_splash_screen"));

        mAppId = String.valueOf(ApiConstant.getAppId(this));
        mChannel = ChannelUtils.getXiaoYSDKChannel(this);

        // 当前activity不是任务栈的根时直接关闭
        if (!isTaskRoot()) {
            finish();
        } else {
            // Only the task root posts the hand-off; a finished non-root instance leaves toMain
            // null, so onDestroy skips the removal.
            initSplashImageView();
        }
    }

    private void hideSystemUI() {
        getWindow().getDecorView();
    }

    private void initSplashImageView() {
        iv_splash_view = (ImageView) findViewById(ResourceUtil.getId(this, "iv_splash_view"));
        // Assigning toMain inside the call keeps a reference for onDestroy, and the Runnable runs
        // on the UI thread after DURATION.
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

        // Internal storage is chosen when external storage is not mounted read-write, or when the
        // channel is exactly "tianhua", so onCreate must have set mChannel first.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || mChannel.equals("tianhua");
    }

    public String getSpViewExtPath(Context context) {

        String defStoragePath = "";
        if (useInteriorStorage()) {
            defStoragePath = context.getFilesDir().getAbsolutePath();
        } else {
            defStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Channel and app id are joined with no separator: files dir /x/files, channel "c1" and id
        // "9" give /x/files/c19.
        return defStoragePath + File.separator + mChannel + mAppId;
    }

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
