// Stand-in for Unity's UnityPlayerActivity (the engine is not part of this project): an Activity
// whose content is an empty player view, and which is the current activity while it lives.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    protected FrameLayout mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        // A plain view here; Unity's mUnityPlayer is a UnityPlayer that runs and draws the game.
        mUnityPlayer = new FrameLayout(this);
        mUnityPlayer.setBackgroundColor(0xff000000);
        setContentView(mUnityPlayer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) {
            UnityPlayer.currentActivity = null;
        }
        super.onDestroy();
    }
}
