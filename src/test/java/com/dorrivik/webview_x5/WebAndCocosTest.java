/*
 * Drives the web overlay through AndroidPlugin from a launched MainActivity, then checks the Cocos
 * bridge callback. Each plugin call is followed by idling the main looper before its effect is
 * asserted. loadUrl and show start WebViewActivity, and that intent is built into a real activity
 * so the X5WebView's size, position and loaded URL can be inspected. hide and close then act on
 * that same activity.
 */
package com.dorrivik.webview_x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.webview_x5.utils.X5WebView;
import com.jw.cocossdk.XiaoyCocosSDK;
import com.synefen.entry.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testhost.AppTest;

@RunWith(RobolectricTestRunner.class)
public class WebAndCocosTest extends AppTest {

    @Test
    public void theOverlayOpensInsideTheMarginsThenHidesAndCloses() throws Exception {
        MainActivity main = launch();
        AndroidPlugin plugin = new AndroidPlugin();
        plugin.loadUrl("https://example.com/event");
        // With arguments 40, 40, 80, 80 the view lands at x 80 and y 40, with a width of screen
        // width minus 160, so the 80s are margins taken from both sides horizontally.
        plugin.show(40, 40, 80, 80);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the test builds the
        // WebViewActivity from that intent itself; the extra 100 ms idle lets work scheduled in
        // that span run before the view is looked up.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        // The X5WebView is the first child of the content frame, and the platform WebView it wraps
        // is its own first child, whose shadow records the last loaded URL.
        X5WebView view = (X5WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        int screenW = main.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(screenW - 160, view.getLayoutParams().width);
        assertEquals(80f, view.getX(), 0f);
        assertEquals(40f, view.getY(), 0f);
        assertEquals("https://example.com/event", shadowOf((android.webkit.WebView) view.getChildAt(0)).getLastLoadedUrl());

        plugin.hide();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view.getVisibility());
        plugin.close();
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }

    @Test
    public void cocosMessagesReachTheCallbackOnceOneIsSet() {
        List<String> got = new ArrayList<>();
        // A message sent before any callback is set is dropped rather than queued, so only the
        // later message reaches the list.
        XiaoyCocosSDK.cocos2Java("too early");
        XiaoyCocosSDK.setCocosMessageCallback(got::add);
        XiaoyCocosSDK.cocos2Java("{\"cmd\":\"ready\"}");
        assertEquals(Arrays.asList("{\"cmd\":\"ready\"}"), got);
    }
}
