/*
 * Checks start-up: SplashActivity waits four seconds of main-looper time, then starts MainActivity
 * once and finishes itself. MainActivity then registers itself as UnityPlayer.currentActivity and
 * stays open. Time is advanced on the paused main looper, so the checks at 3900 and 4000 ms pin
 * the delay between them. A splash recreated midway must still hand over exactly once.
 */
package com.synefen.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testhost.AppTest;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BootTest extends AppTest {
    @Test
    public void splashHandsOverToMainActivityAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 3900 ms nothing has started yet; the next 100 ms reach 4000 ms and the hand-over
        // happens.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(main, UnityPlayer.currentActivity);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aSplashRecreatedDuringItsFourSecondsHandsOverOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Recreating at 2000 ms and then running 6000 ms more must yield exactly one started
        // MainActivity, so the second getNextStartedActivity returns null and the old and new
        // splash do not both hand over.
        splash.recreate();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
