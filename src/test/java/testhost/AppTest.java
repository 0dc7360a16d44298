/*
 * Base class for Robolectric tests that drive the game's MainActivity and its login plugin. JUnit
 * runs startServer once per class, and newProcess and onWifi before each test, so every test
 * begins with cleared singletons and a connected Wi-Fi network. The static helpers launch, logIn,
 * untilAnswered and await sleep in real time while moving Robolectric's main looper clock in 25 ms
 * steps. This lets OkHttp's background threads answer and post their results back to the main
 * thread. Progress is judged from the recorded TalkingData events, the UnityPlayer messages, the
 * shown dialogs and the OkHttp dispatcher's running-call count.
 */
package testhost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import com.synefen.entry.MainActivity;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import java.util.function.BooleanSupplier;

import standin.VendorServer;

/**
 * What every test of the app shares: the stand-in server, started before any app class reads the
 * URL settings, and a device on Wi-Fi.
 */
public abstract class AppTest {
    protected static VendorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VendorServer.start(System.getProperty("server.config", "scripts/server.json"));
    }

    /** Singletons that a new process would not have: each test starts as the app's first start. */
    private static final String[][] SINGLETONS = {
            {"com.torrero.ysdk.plugin.SDKCoreImpl", "sdkCore"},
            {"com.torrero.ysdk.plugin.core.ResHelper", "instance"},
            {"com.torrero.ysdk.plugin.utils.PreferenceUitl", "instance"},
            {"com.torrero.ysdk.plugin.utils.DeviceState", "instance"},
            {"com.torrero.ysdk.plugin.utils.SystemAlbumHelper", "instance"},
            {"com.torrero.ysdk.plugin.model.GameAccount", "accountInfo"},
            {"com.torrero.ysdk.plugin.window.SwitchAccountDialog", "mInstance"},
            {"com.torrero.ysdk.plugin.window.CodeDownADWindow", "mInstance"},
            {"com.torrero.ysdk.plugin.window.BottomCodeWindow", "mInstance"},
            {"com.torrero.ysdk.plugin.window.YHaoSelectLoginWindow", "mInstance"},
            {"com.torrero.ysdk.plugin.window.UhaoLoginWindow", "mInstance"},
            {"com.torrero.ysdk.plugin.window.AlertCodeDialog", "mInstance"},
            {"com.torrero.ysdk.plugin.window.HomeWindow", "homeWindow"},
            {"com.torrero.ysdk.plugin.window.FloatMenuBtnWindow", "leftMenuBtnWindow"},
            {"com.torrero.ysdk.plugin.window.MarqueeWindow", "marqueeWindow"},
            {"com.torrero.ysdk.plugin.window.MouseTouchWindow", "mouseWindow"},
            {"com.jw.analysis.utils.AnalysiPreferenceUitl", "instance"},
            {"com.jw.analysis.onlineconfig.OnlineConfig", "mInstance"},
            {"com.jw.analysis.Analysis", "mOnlineConfig"},
            {"com.jw.analysis.handle.AnalysisHandler", "mInstance"},
            {"com.jw.analysis.handle.UncaughtExceptionHandler", "mInstance"},
            {"com.bumptech.glide.Glide", "glide"},
            {"com.jw.analysis.utils.AnalysiDeviceState", "instance"},
            {"com.dorrivik.webview_x5.WebViewActivity", "webViewActivity"},
    };

    @Before
    public void newProcess() throws Exception {
        // requests an earlier test left running end here; what they posted runs now, against that
        // test's objects, before those are dropped
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // cancelAll only marks the calls cancelled; their threads still have to finish, hence the
        // wait below.
        calls.cancelAll();
        // Waits at most 100 × 20 ms = 2 s for the running count to reach 0, and then goes on
        // regardless.
        for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // A further 50 ms lets those threads post their callbacks to the main looper before it is
        // drained.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        // Each row is a class name and a static field that is set to null; Class.forName throws
        // for a name that is not on the classpath, so one wrong row fails every test before it
        // starts.
        for (String[] singleton : SINGLETONS) {
            ReflectionHelpers.setStaticField(Class.forName(singleton[0]), singleton[1], null);
        }
        // RequestManagerRetriever.get() returns a retriever held apart from the Glide field nulled
        // above, so its cached applicationManager is cleared separately; FileProvider's static
        // sCache of path strategies is emptied so they are read again.
        ReflectionHelpers.setField(com.bumptech.glide.manager.RequestManagerRetriever.get(), "applicationManager", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    @Before
    public void onWifi() {
        // Arguments are detailed state, type, subtype, availability and state: an available,
        // connected Wi-Fi network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set directly so getTypeName() gives "WIFI" for code that compares the name.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every ConnectivityManager of the application now reports this network as the active one.
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Logs in by account and password once the online config has come, and closes the post-login promo. */
    public static void logIn(MainActivity main, String name, String password) throws Exception {
        // await gives up after 400 steps of 25 ms; an empty config then fails the test here, not
        // at a later tap.
        if (!await(() -> !com.jw.analysis.Analysis.getOnlineConfig().isEmpty())) {
            throw new AssertionError("no online config");
        }
        // Starts the plugin's login flow; tapping ll_account then opens the account-and-password
        // page, whose fields are found by their id names.
        main.loginWechat();
        Screen.tap(main, "ll_account");
        Screen.type(main, "account_et_phone", name);
        Screen.type(main, "account_et_password", password);
        Screen.tap(main, "account_btn_login");
        // The two waits run in order, each with its own 10 s, so this can take 20 s: first the
        // game must get an OnLoginWechatResult message, then a CodeDownADWindow must be the top
        // dialog.
        if (!await(() -> lastToGame("OnLoginWechatResult") != null)
                || !await(() -> Screen.topDialog() instanceof com.torrero.ysdk.plugin.window.CodeDownADWindow)) {
            throw new AssertionError("not logged in as " + name);
        }
        // Back on the promo dialog dismisses it, so Screen's top-most-window lookups reach the
        // window beneath.
        Screen.topDialog().onBackPressed();
    }

    /** Boots the game's activity and waits until the plugin has launched. */
    public static MainActivity launch() throws Exception {
        // Events from an earlier launch are cleared first, or a stale YSDK_initSuccess would pass
        // the check at once.
        TalkingDataGA.events.clear();
        // setup() moves the activity through create, start and resume and makes it visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for either event lets a failure end the wait early; the second test then
        // separates the outcomes, so a lone YSDK_initFail throws with the event list.
        if (!await(() -> TalkingDataGA.events.contains("YSDK_initSuccess") || TalkingDataGA.events.contains("YSDK_initFail"))
                || !TalkingDataGA.events.contains("YSDK_initSuccess")) {
            throw new AssertionError("the plugin did not launch: " + TalkingDataGA.events);
        }
        // Start-up messages and toasts are dropped, so a test sees only what its own steps cause.
        UnityPlayer.messages.clear();
        ShadowToast.reset();
        return main;
    }

    /** Whether the plugin's requests have all been answered. */
    public static boolean answered() {
        // Counts the calls OkHttp is running now; calls still queued in the dispatcher are not
        // counted.
        return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /** Runs the clock until the plugin has sent and seen answered every request (10 s at most). */
    public static void untilAnswered() throws InterruptedException {
        // Ends after 10 answered checks in a row (250 ms of quiet), and a request sent in reply to
        // an answer resets the count; after 400 rounds of 25 ms (10 s) it returns without failing.
        for (int quiet = 0, i = 0; quiet < 10 && i < 400; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            quiet = answered() ? quiet + 1 : 0;
        }
    }

    /** The last text the game got through UnitySendMessage for that method, or null. */
    public static String lastToGame(String method) {
        // Reads under the list's monitor, so writers that lock it too cannot change it during the
        // scan.
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                String line = UnityPlayer.messages.get(i);
                // Lines read "GameSDKCallback <method> <text>"; scanning from the end gives the
                // latest, and the trailing space keeps "OnLogin" from matching
                // "OnLoginWechatResult …".
                if (line.startsWith("GameSDKCallback " + method + " ")) {
                    return line.substring(("GameSDKCallback " + method + " ").length());
                }
            }
        }
        return null;
    }

    /** Runs the clock and gives background work time until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so one that already holds returns without
        // sleeping.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the last step, so the result reflects the state at the moment
        // the wait ended.
        return condition.getAsBoolean();
    }
}
