package com.torrero.ysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;
import com.torrero.ysdk.constant.ApiConstant;
import com.torrero.ysdk.utils.TVOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void injectClassLoaderAsksTheOriginalLoaderFirstThenTheDex() throws Exception {
        ClassLoader empty = new URLClassLoader(new URL[0], null);
        ClassLoader app = getClass().getClassLoader();
        assertEquals(String.class, new InjectClassLoader(empty, app).loadClass("java.lang.String"));
        assertEquals(getClass(), new InjectClassLoader(empty, app).loadClass(getClass().getName()));
        assertEquals(getClass(), new InjectClassLoader(null, app).loadClass(getClass().getName()));
        try {
            new InjectClassLoader(empty, null).loadClass(getClass().getName());
            throw new AssertionError("a class neither loader has must not load");
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void backVolumeUpAndMenuLeavePhoneModeOtherKeysMeanTv() {
        TVOption.setIsPhone();
        for (int code : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_MENU}) {
            SDKCore.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            assertFalse(TVOption.getTVOpt());
        }
        SDKCore.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(TVOption.getTVOpt());
    }

    private static void waitFor(AtomicInteger count, int expected) throws InterruptedException {
        for (int i = 0; i < 200 && count.get() < expected && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void checkUpdateCompletesWhenNoServerAnswersAndAfterTheUpdatePrompt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger completed = new AtomicInteger();
        CheckUpdate.CheckUpdateCallback callback = new CheckUpdate.CheckUpdateCallback() {
            @Override
            public void checkComplete() {
                completed.incrementAndGet();
            }
        };
        // in tests ApiConstant.HOST_UPDATE points at a port on this machine where nothing listens yet
        CheckUpdate.getInstance().init(activity, callback);
        waitFor(completed, 1);
        assertEquals(1, completed.get());

        URL update = new URL(ApiConstant.HOST_UPDATE);
        HttpServer server = HttpServer.create(new InetSocketAddress(update.getHost(), update.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"versionCode\":2,\"versionName\":\"1.1\",\"updateInfo\":\"new\",\"url\":\"market://details?id=x\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            CheckUpdate.getInstance().init(activity, callback);
            waitFor(completed, 2);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertEquals(1, completed.get());
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(2, completed.get());
        } finally {
            server.stop(0);
        }
    }
}
