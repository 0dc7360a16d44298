/*
 * Tests three core behaviours against the test host that AppTest supplies. The first is how
 * InjectClassLoader falls back between its two loaders. The second is how key and touch events
 * flip TVOption between phone and TV mode. The third is how CheckUpdate either reports completion
 * at once or first shows a prompt whose buttons, or an SDK release, decide whether the callback
 * fires. The update tests change the server's app answer and always restore it in a finally block,
 * so later tests see the default answer again.
 */
package com.torrero.ysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torrero.ysdk.utils.TVOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.atomic.AtomicInteger;

import testhost.AppTest;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends AppTest {

    @Test
    public void injectClassLoaderAsksTheOriginalLoaderFirstThenTheDex() throws Exception {
        // A URLClassLoader with no URLs and a null parent reaches only bootstrap classes, so
        // String resolves through it while this test class does not.
        ClassLoader empty = new URLClassLoader(new URL[0], null);
        ClassLoader app = getClass().getClassLoader();
        assertEquals(String.class, new InjectClassLoader(empty, app).loadClass("java.lang.String"));
        // The test class is missing from the first loader, so this load only succeeds through the
        // app loader given second.
        assertEquals(getClass(), new InjectClassLoader(empty, app).loadClass(getClass().getName()));
        // A null first loader is allowed and the app loader still answers.
        assertEquals(getClass(), new InjectClassLoader(null, app).loadClass(getClass().getName()));
        try {
            // With no app loader to fall back on, a class the first loader lacks must surface as
            // ClassNotFoundException.
            new InjectClassLoader(empty, null).loadClass(getClass().getName());
            throw new AssertionError("a class neither loader has must not load");
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void backVolumeUpAndMenuLeavePhoneModeOtherKeysMeanTvAFingerMeansPhone() {
        TVOption.setIsPhone();
        // Back, volume up and menu are keys a phone also has, so each must leave phone mode in
        // place.
        for (int code : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_MENU}) {
            SDKCore.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            assertFalse(TVOption.getTVOpt());
        }
        // A d-pad key is taken as proof of a remote control and switches to TV mode.
        SDKCore.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(TVOption.getTVOpt());
        // The tool type can only be set through PointerProperties, so the event is built with the
        // long form of MotionEvent.obtain.
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        SDKCore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{finger}, new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(TVOption.getTVOpt());
    }

    @Test
    public void checkUpdateGoesOnWhenTheAppIsNewestAndAfterTheUpdatePrompt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger completed = new AtomicInteger();
        CheckUpdate.CheckUpdateCallback callback = new CheckUpdate.CheckUpdateCallback() {
            @Override
            public void checkComplete() {
                completed.incrementAndGet();
            }
        };
        CheckUpdate.getInstance().init(activity, callback);
        // Under the server's default answer there is no prompt, so the callback runs exactly once
        // without any user step.
        assertTrue(await(() -> completed.get() == 1));

        // After this command, init is expected to show a prompt instead of completing.
        server.command("app 2 1.1 market://details?id=com.valrito.jspdk");
        try {
            CheckUpdate.getInstance().init(activity, callback);
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            // The count is still 1 while the prompt is open, which shows that the callback waits
            // for the user.
            assertEquals(1, completed.get());
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // The click's result is posted to the main looper, so the looper is drained before the
            // count is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(2, completed.get());
        } finally {
            // Restores the default answer even when an assertion fails, so the other tests are not
            // left with an update prompt.
            server.command("app 1 1.0");
        }
    }

    @Test
    public void releasingTheSdkClosesTheUpdatePromptWithoutGoingOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger completed = new AtomicInteger();
        server.command("app 2 1.1");
        try {
            CheckUpdate.getInstance().init(activity, completed::incrementAndGet);
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
            // Releasing the SDK has to close the open prompt itself, and it must not count as the
            // user choosing to go on.
            SDKCore.releaseSDK();
            ShadowLooper.idleMainLooper();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Zero confirms that dismissing the prompt through release never reaches
            // checkComplete.
            assertEquals(0, completed.get());
        } finally {
            server.command("app 1 1.0");
        }
    }
}
