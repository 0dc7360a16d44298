/*
 * Drives the plugin's pay flows on a logged-in TV build. Each test places an order through
 * MainActivity and confirms it on PayOrderDetailWindow, then plays the payer's side: a
 * DangBeiPayActivity result, the test server marking an order paid, or the page's JavaScript
 * bridge. Outcomes are judged by exact lines under the STV_SDK log tag and by whether the game's
 * last OnSdkCallbackCall message carries OnWechatRecharge. ownGateway must run before an order to
 * bypass the channel pay, and setIsTv or setIsPhone picks the QR window or the web page.
 */
package com.torrero.ysdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.Screen.find;
import static testhost.Screen.tap;
import static testhost.Screen.text;
import static testhost.Screen.topDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.synefen.entry.MainActivity;
import com.tencent.smtt.sdk.WebView;
import com.torrero.ysdk.plugin.jsinterface.AndroidtoJs;
import com.torrero.ysdk.plugin.pay.TVPayWindow;
import com.torrero.ysdk.plugin.window.PayOrderDetailWindow;
import com.torrero.ysdk.plugin.window.WebViewDialog;
import com.torrero.ysdk.utils.TVOption;
import com.unity3d.player.UnityPlayer;
import com.valrito.pay.virtual.ComponentFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import testhost.AppTest;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends AppTest {
    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        main = launch();
        TVOption.setIsTv();
        // Creates the account the login below uses.
        server.command("account buyer1 secret1 13900000031");
        logIn(main, "buyer1", "secret1");
        // Every test starts with the channel pay answering unpaid, so only a test that calls
        // answerPaid(true) can see a paid result.
        DangBeiPayActivity.answerPaid(false);
        // Cleared so paidReachedTheGame only sees messages sent during this test.
        UnityPlayer.messages.clear();
    }

    /** The game's order for 19.99, confirmed on the order window. */
    private void order(String id) throws Exception {
        main.wechatRecharge("{\"orderId\":\"" + id + "\",\"goodsId\":\"gem60\",\"totalFee\":\"19.99\",\"notifyUrl\":\"\",\"detail\":\"60 gems\",\"body\":\"gems\",\"attach\":\"a1\"}");
        // Runs the posted work so the order window is on screen before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(topDialog() instanceof PayOrderDetailWindow);
        assertEquals("19.99元", text(main, "pay_order_tv_to_pay"));
        // Confirming hands the order to the channel pay by default, or to the own gateway after
        // ownGateway.
        tap(main, "pay_order_bt_commit_order");
    }

    /** As a build whose channel config names no channel pay: the vendor's own gateway pays. */
    private void ownGateway() {
        ((Map<?, ?>) ReflectionHelpers.getField(ComponentFactory.getInstance(), "supportedComponents")).clear();
    }

    /**
     * True only when the game's last OnSdkCallbackCall message mentions OnWechatRecharge; failed
     * and cancelled payments leave it false.
     */
    private boolean paidReachedTheGame() {
        String sent = lastToGame("OnSdkCallbackCall");
        return sent != null && sent.contains("OnWechatRecharge");
    }

    /**
     * Needs an exact match with a message logged under STV_SDK; a message that merely contains the
     * text does not count.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("STV_SDK")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The DangBei activity the plugin asked for runs and its result comes back to the game's activity. */
    private void dangBeiAnswers(boolean cancel) throws Exception {
        // Waits because the pay request may not be queued the moment the order is confirmed.
        assertTrue(await(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("19.99", request.intent.getStringExtra("Pprice"));
        // The pay activity is built with the very intent the plugin sent, and setup() runs it
        // through its lifecycle. Its recorded result code and data are then handed back to the
        // game's activity.
        DangBeiPayActivity pay = Robolectric.buildActivity(DangBeiPayActivity.class, request.intent).setup().get();
        // A cancel is sent as RESULT_CANCELED with no data, whatever the pay activity itself set.
        shadowOf(main).receiveResult(request.intent, cancel ? Activity.RESULT_CANCELED : shadowOf(pay).getResultCode(),
                cancel ? null : shadowOf(pay).getResultIntent());
    }

    @Test
    public void theChannelPayEndsUnpaidOrCancelledUnlessItSaysPaid() throws Exception {
        order("G1");
        dangBeiAnswers(false);
        // An unpaid answer logs status -1 (支付失败, payment failed), and a cancel logs -2 (取消支付,
        // cancelled).
        assertTrue(logged("synefenSDK:status:-1 message:支付失败"));
        order("G2");
        dangBeiAnswers(true);
        assertTrue(logged("synefenSDK:status:-2 message:取消支付"));
        // Neither outcome may report a recharge to the game.
        assertFalse(paidReachedTheGame());

        DangBeiPayActivity.answerPaid(true);
        order("G3");
        dangBeiAnswers(false);
        assertTrue(paidReachedTheGame());
    }

    @Test
    public void xiaoyPayTakesTheSamePathAndBackOnTheOrderWindowCancels() throws Exception {
        // Enters through SdkHelper.xiaoyPay instead of wechatRecharge; the bare amount 6 is shown
        // with two decimals.
        com.torrero.ysdk.business.SdkHelper.xiaoyPay("G0", "gem60", "6", "", "60 gems");
        ShadowLooper.idleMainLooper();
        Dialog window = topDialog();
        assertEquals("6.00元", text(main, "pay_order_tv_to_pay"));
        // Backing out of the order window logs status -2 with an empty message, the same code as a
        // cancel.
        window.onBackPressed();
        assertFalse(window.isShowing());
        assertTrue(logged("synefenSDK:status:-2 message:"));
    }

    @Test
    public void onTvTheGatewayShowsAQrAndPollsUntilTheOrderIsPaid() throws Exception {
        ownGateway();
        // Counted first so the wait below can tell a new prePay request from earlier ones.
        int prePays = requests("prePay");
        // touched, not a remote: no tile takes the focus when the window opens
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        order("G4");
        assertTrue(await(() -> topDialog() instanceof TVPayWindow));
        TVPayWindow window = (TVPayWindow) topDialog();
        assertEquals("金额：19.99元", text(main, "tv_price"));
        // before any tile is chosen, the QR is the gateway's WeChat code
        assertTrue(await(() -> requests("prePay") > prePays && ((ImageView) find(main, "iv_qr")).getDrawable() != null));
        // Leaving touch mode lets rl_ali_pay take focus, and focusing it redraws the QR for that
        // tile.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        find(main, "rl_ali_pay").requestFocus();
        assertTrue(await(() -> ((ImageView) find(main, "iv_qr")).getDrawable() != null));
        // Six seconds of clock let the polling run, and the sleep plus a second idle let its
        // answers be handled. G4 is still unpaid, so the window stays.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(window.isShowing());

        // one query lost on the way: the polling goes on
        server.command("slow 2000");
        // With answers delayed 2 s, advancing 5 s sends a query that is still out when answered()
        // turns false.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(await(() -> !answered()));
        // Cancelling every in-flight call means that query never gets its answer.
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        server.command("slow 0");
        server.markPaid("G4");
        // Each pass advances 5 s until a poll sees G4 paid, which closes the window.
        assertTrue(await(() -> {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return !window.isShowing();
        }));
        assertTrue(paidReachedTheGame());

        // a window closed while its query is still out polls no more
        order("G6");
        assertTrue(await(() -> topDialog() instanceof TVPayWindow));
        server.command("slow 2000");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(await(() -> !answered()));
        topDialog().onBackPressed();
        server.command("slow 0");
        // The gateway query count is taken once every query has been answered; 20 more seconds of
        // clock must add none.
        untilAnswered();
        int queries = requests("gatewayAction_query");
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        untilAnswered();
        assertEquals(queries, requests("gatewayAction_query"));
    }

    /**
     * Counts the recorded request URLs that contain part, holding the list's own lock while
     * streaming over it.
     */
    private static int requests(String part) {
        synchronized (server.requests) {
            return (int) server.requests.stream().filter(url -> url.contains(part)).count();
        }
    }

    @Test
    public void onAPhoneTheGatewaysWebPageTellsTheResult() throws Exception {
        ownGateway();
        TVOption.setIsPhone();
        order("G5");
        assertTrue(await(() -> topDialog() instanceof WebViewDialog));
        Dialog dialog = topDialog();
        // The page is read from the platform android.webkit.WebView at child 0 of the wb view.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) find(main, "wb")).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith(System.getProperty("ApiConstant.HOST_PAY") + "pay-gateway/gatewayH5Action_payMode?reqJson="));
        // 8 is the length of reqJson=. Fees are in cents, so 19.99 becomes 1999 for totalFee and
        // cashFee, with a discount of 0.
        JSONObject request = new JSONObject(URLDecoder.decode(url.substring(url.indexOf("reqJson=") + 8), "UTF-8"));
        assertEquals(1999, request.getInt("totalFee"));
        assertEquals(1999, request.getInt("cashFee"));
        assertEquals(0, request.getInt("discountFee"));

        // the page sends the person to a pay app this phone does not have
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, an intent that nothing resolves fails, so the weixin link finds
        // no app. The dialog stays open and 未安装对应的支付应用 (pay app not installed) is toasted.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1");
        assertEquals("未安装对应的支付应用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The page reports results through the interface named youhao, so calling it directly
        // plays the page's part.
        AndroidtoJs youhao = (AndroidtoJs) shadowOf(page).getJavascriptInterface("youhao");
        // A failure report logs status -1 but leaves the dialog open.
        youhao.h5PayResult("-1", "支付失败");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertTrue(logged("synefenSDK:status:-1 message:支付失败"));

        server.markPaid("G5");
        // After markPaid the served page would report success itself. The shadow WebView runs no
        // script, so the test makes that call next.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("youhao.h5PayResult('1','支付成功')"));
        }
        youhao.h5PayResult("1", "支付成功");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(paidReachedTheGame());
    }
}
