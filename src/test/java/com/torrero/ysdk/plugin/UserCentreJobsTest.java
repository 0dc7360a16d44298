/*
 * Exercises the user centre and the other overlay windows on a logged-in TV build, with a fresh
 * account for each test. Tests open HomeWindow through the float button, switch tabs by index and
 * act on views by name. The test server answers the plugin and is also queried through
 * server.command for the codes it sent, stored passwords, contacts and avatars. Game-driven
 * windows such as the marquee, the virtual mouse and the exit dialog are raised by passing JSON to
 * MainActivity.JWDLLMessage. Asynchronous outcomes are always waited for with await.
 */
package com.torrero.ysdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.Screen.find;
import static testhost.Screen.shows;
import static testhost.Screen.tap;
import static testhost.Screen.text;
import static testhost.Screen.topDialog;
import static testhost.Screen.type;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.synefen.entry.MainActivity;
import com.torrero.ysdk.plugin.window.BindSuccessWindow;
import com.torrero.ysdk.plugin.window.ChoosePhotoWindow;
import com.torrero.ysdk.plugin.window.FloatMenuBtnWindow;
import com.torrero.ysdk.plugin.window.HomeWindow;
import com.torrero.ysdk.plugin.window.LoadingIndicator;
import com.torrero.ysdk.plugin.window.MarqueeWindow;
import com.torrero.ysdk.plugin.window.MouseTouchWindow;
import com.torrero.ysdk.plugin.window.SyncPhoneWindow;
import com.torrero.ysdk.plugin.window.UhaoLoginWindow;
import com.torrero.ysdk.utils.TVOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testhost.AppTest;

@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest extends AppTest {
    private MainActivity main;
    /**
     * A per-test account name, so tests do not meet each other's accounts; its last four
     * characters also end the account's phone numbers.
     */
    private String user;

    @Before
    public void loggedIn() throws Exception {
        main = launch();
        TVOption.setIsTv();
        // nanoTime modulo 10^8 keeps the name short: for example, 4412345678 % 100000000 gives
        // uc12345678.
        user = "uc" + System.nanoTime() % 100000000;
        // The phone is 1370000 plus the name's last four characters, so uc12345678 gets
        // 13700005678, an 11-digit number the tests later expect to see masked after 137.
        server.command("account " + user + " pass123 1370000" + user.substring(user.length() - 4));
        // after the online config has come (it switches the promo and the float button)
        logIn(main, user, "pass123");
        // Drops toasts raised during login so later toast checks only see this test's.
        ShadowToast.reset();
    }

    private void openUserCentre() throws Exception {
        // The button is reset and the clock advanced half a second before btn_menu is tapped.
        FloatMenuBtnWindow.resetFloatMenuBtn();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        tap(main, "btn_menu");
        assertTrue(await(() -> topDialog() instanceof HomeWindow));
    }

    /**
     * Clicks the tab container's child at index; the tests use 1 for the recharge history, 2 for
     * password changes and 3 for phone and email binding.
     */
    private void selectTab(int index) {
        View tab = ((ViewGroup) find(main, "rl_tab_container")).getChildAt(index);
        tab.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A single-pointer event stamped with the current time and no meta state, used to feed the
     * float button by hand.
     */
    private MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void theFloatButtonOpensTheUserCentreOnATapButNotAfterADragAndGoesOnLogout() throws Exception {
        // Login has already shown the float button.
        assertTrue(FloatMenuBtnWindow.isFloatShowing());
        FloatMenuBtnWindow.resetFloatMenuBtn();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View button = find(main, "btn_menu");
        // a drag along the edge: the finger moves 120 px sideways, none down
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 180));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 360, 180));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 420, 180));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A drag must not open the user centre.
        assertFalse(topDialog() instanceof HomeWindow);
        // a tap where the button now stands
        openUserCentre();

        topDialog().dismiss();
        main.quickLogout();
        // Logging out must take the float button down.
        assertTrue(await(() -> !FloatMenuBtnWindow.isFloatShowing()));
    }

    @Test
    public void thePersonalTabShowsTheAccountAndCustomerServiceAndTheLastTabIsRemembered() throws Exception {
        openUserCentre();
        // The bound phone is shown masked, with only the 137 prefix before the stars.
        assertTrue(await(() -> text(main, "tv_bind_account").contains("137****")));
        assertTrue(text(main, "tv_account").contains(user));
        // The customer-service number 10001 arrives later. On a TV, tapping it only toasts the
        // group number.
        assertTrue(await(() -> text(main, "tv_customer_service").contains("10001")));
        tap(main, "tv_customer_service");
        assertEquals("客服QQ群：10001", ShadowToast.getTextOfLatestToast());

        // The tab selected just before closing must be the page shown when the centre opens again.
        selectTab(2);
        topDialog().dismiss();
        ShadowLooper.idleMainLooper();
        openUserCentre();
        assertEquals(2, ((ViewPager) find(main, "viewpager")).getCurrentItem());
    }

    @Test
    public void onAPhoneTheQqGroupOpensInQqOrSaysQqIsMissing() throws Exception {
        TVOption.setIsPhone();
        openUserCentre();
        assertTrue(await(() -> text(main, "tv_customer_service").contains("10001")));
        tap(main, "tv_customer_service");
        // With no app to resolve the link, it toasts 未安装手机QQ或安装的版本不支持 (app missing or
        // unsupported).
        assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());

        Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=x"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(qq, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.tencent.mobileqq";
            activityInfo.name = "com.tencent.mobileqq.JumpActivity";
        }});
        android.content.pm.ResolveInfo any = new android.content.pm.ResolveInfo();
        any.activityInfo = new android.content.pm.ActivityInfo();
        any.activityInfo.packageName = "com.tencent.mobileqq";
        any.activityInfo.name = "com.tencent.mobileqq.JumpActivity";
        // Registers a handler for the exact link the plugin builds, whose url parameter is the
        // encoded group page ending k=demoGroupKey; once that resolves, the tap starts it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DdemoGroupKey")), any);
        tap(main, "tv_customer_service");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getDataString().endsWith("k%3DdemoGroupKey"));
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploadedAndTheCameraButtonAsksForTheCamera() throws Exception {
        TVOption.setIsPhone();
        openUserCentre();
        tap(main, "per_image");
        assertTrue(topDialog() instanceof ChoosePhotoWindow);
        tap(main, "btn_photo_camera");
        // The camera button goes through PermissionActivity first, with CAMERA as the first
        // permission asked for.
        Intent permission = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.torrero.ysdk.permission.PermissionActivity", permission.getComponent().getClassName());
        assertEquals(android.Manifest.permission.CAMERA, permission.getStringArrayExtra("permissions")[0]);

        // With storage granted up front, the album button goes straight to an ACTION_PICK request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main, "btn_photo_album");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real PNG from the app's resources is copied into the cache dir and returned as the
        // picked file's URI.
        java.io.File picture = new java.io.File(main.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            out.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("001_com/src/main/res/drawable-nodpi/splash_bg.png")));
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Succeeds once the server's stored avatar for the user points under /files/; a failing
        // command counts as not yet.
        assertTrue(await(() -> {
            try {
                return server.command("head " + user).contains("/files/");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void theRechargeHistoryPagesFiveOrdersAtATime() throws Exception {
        for (int i = 0; i < 7; i++) {
            // Seven orders priced 1.00 to 7.00 go in with one leading argument, and a 9.00 order
            // named unpaid goes in with another.
            server.command("order " + user + " 2 " + (i + 1) + ".00 item" + i);
        }
        server.command("order " + user + " 1 9.00 unpaid");
        openUserCentre();
        selectTab(1);
        // the page asks for its first page more than once as it opens; all have answered
        untilAnswered();
        // The first page holds five rows, newest first, so row 0 is item6 at 7.00元.
        assertEquals(5, ((ListView) find(main, "lv_recharge_list")).getCount());
        ListView list = (ListView) find(main, "lv_recharge_list");
        assertEquals("7.00元", ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(
                main.getResources().getIdentifier("tv_goods_price", "id", main.getPackageName()))).getText().toString());
        com.torrero.ysdk.plugin.widgets.refresh.SuperSwipeRefreshLayout refresh =
                (com.torrero.ysdk.plugin.widgets.refresh.SuperSwipeRefreshLayout) find(main, "swipe_refresh");
        // Loading more adds the other two orders. The count stops at 7, so the 9.00 unpaid order
        // is never listed.
        refresh.setLoadMore(true);
        assertTrue(await(() -> ((ListView) find(main, "lv_recharge_list")).getCount() == 7));
        // Refreshing starts over at the first page of five.
        refresh.setRefreshing(true);
        assertTrue(await(() -> ((ListView) find(main, "lv_recharge_list")).getCount() == 5));
    }

    @Test
    public void thePasswordChangesByTheOldOneAndByAPhoneCode() throws Exception {
        openUserCentre();
        selectTab(2);
        tap(main, "ll_account_box/ll_account");
        type(main, "change_pwd_by_account_et_old_pwd", "pass123");
        type(main, "change_pwd_by_account_et_new_pwd", "pass456");
        type(main, "change_pwd_by_account_et_new_pwd_affirm", "pass456");
        tap(main, "change_pwd_by_account_btn_ok");
        assertTrue(await(() -> "修改完成".equals(ShadowToast.getTextOfLatestToast())));
        // The server must now accept the new password typed twice above.
        assertTrue(server.command("check " + user + " pass456").equals("true"));

        openUserCentre();
        selectTab(2);
        tap(main, "ll_phone_box/ll_phone");
        String phone = "1370000" + user.substring(user.length() - 4);
        tap(main, "change_pwd_by_phone_bt_getCode_plugin");
        // The code request reaches the server later, so the test polls until a code exists for the
        // account's phone, then types it.
        assertTrue(await(() -> {
            try {
                return !server.command("code " + phone).startsWith("no code");
            } catch (Exception e) {
                return false;
            }
        }));
        type(main, "change_pwd_by_phone_et_verification", server.command("code " + phone));
        type(main, "change_pwd_by_phone_et_new_pwd", "pass789");
        tap(main, "change_pwd_by_phone_btn_ok");
        assertTrue(await(() -> {
            try {
                return server.command("check " + user + " pass789").equals("true");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /**
     * Polls the server until it stops answering no code for target, then asks once more and
     * returns that answer, the code sent to that phone or email.
     */
    private String awaitCode(String target) throws Exception {
        assertTrue(await(() -> {
            try {
                return !server.command("code " + target).startsWith("no code");
            } catch (Exception e) {
                return false;
            }
        }));
        return server.command("code " + target);
    }

    @Test
    public void aPhoneIsChangedWithCodesToTheOldAndNewNumbersAndAnEmailIsBound() throws Exception {
        String oldPhone = "1370000" + user.substring(user.length() - 4);
        openUserCentre();
        selectTab(3);
        assertTrue(await(() -> text(main, "tv_bind_phone").contains("137****")));
        tap(main, "ll_phone_box/ll_phone");
        // The first code goes to the currently bound phone; only after it is accepted does the
        // field for a new number appear.
        tap(main, "bind_phone_bt_getCode_plugin");
        type(main, "bind_phone_et_verification", awaitCode(oldPhone));
        tap(main, "bind_phone_btn_ok");
        assertTrue(await(() -> shows(main, "bind_phone_et_phone") && find(main, "bind_phone_et_phone").isShown()));
        // The new number swaps 1370000 for 1360000, so uc12345678 gets 13600005678, which
        // BindSuccessWindow shows as 136****5678.
        String newPhone = "1360000" + user.substring(user.length() - 4);
        type(main, "bind_phone_et_phone", newPhone);
        tap(main, "bind_phone_bt_getCode_plugin");
        type(main, "bind_phone_et_verification", awaitCode(newPhone));
        tap(main, "bind_phone_btn_ok");
        assertTrue(await(() -> topDialog() instanceof BindSuccessWindow));
        assertEquals("136****" + user.substring(user.length() - 4), text(main, "bind_success_tv_phone"));
        tap(main, "bind_success_btn_ok");
        // Confirming the success window returns to HomeWindow.
        assertTrue(topDialog() instanceof HomeWindow);

        selectTab(3);
        // Email binding uses the same get-code and confirm steps, with the code sent to the
        // address.
        tap(main, "ll_email_box/ll_account");
        type(main, "bind_email_et_phone", user + "@example.com");
        tap(main, "bind_email_bt_getCode_plugin");
        type(main, "bind_email_et_verification", awaitCode(user + "@example.com"));
        tap(main, "bind_email_btn_ok");
        // The server then reports the new phone and the email, separated by a space.
        assertTrue(await(() -> {
            try {
                return (newPhone + " " + user + "@example.com").equals(server.command("contact " + user));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void realNameNeedsAValidIdCard() throws Exception {
        openUserCentre();
        tap(main, "rl_verified");
        type(main, "verified_et_name", "张三");
        type(main, "verified_et_identity_card", "110105194912310021");
        type(main, "verified_et_phone", "13700000000");
        tap(main, "verified_btn_ok");
        // The first number is refused with 请输入有效身份证号 (enter a valid ID number). Changing its last
        // character to X makes it valid, and the flow ends with 认证成功 (verified).
        assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());
        type(main, "verified_et_identity_card", "11010519491231002X");
        tap(main, "verified_btn_ok");
        assertTrue(await(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theSyncQrLogsThisTvOutOnceAPhoneScannedIt() throws Exception {
        openUserCentre();
        tap(main, "tv_sync");
        assertTrue(topDialog() instanceof SyncPhoneWindow);
        // The QR is drawn only once its request has been answered.
        assertTrue(await(() -> ((ImageView) find(main, "sync_phone_iv_qr")).getDrawable() != null));
        // syncscan acts as a phone scanning the QR. The TV then sends the game onCancel with data
        // 0 and falls back to UhaoLoginWindow.
        assertTrue(server.command("syncscan").startsWith("scanned"));
        assertTrue(await(() -> "{\"eventName\":\"onCancel\",\"data\":0}".equals(lastToGame("OnSdkCallbackCall"))));
        assertTrue(await(() -> topDialog() instanceof UhaoLoginWindow));
    }

    @Test
    public void theDownloadQrIsShown() throws Exception {
        openUserCentre();
        tap(main, "tv_code_down");
        assertTrue(await(() -> ((ImageView) find(main, "code_down_iv_qr")).getDrawable() != null));
    }

    @Test
    public void theBottomQrShowsEveryConfiguredMinuteForTenSeconds() throws Exception {
        // After a minute of clock the bottom QR is up. Eleven more seconds, one past the ten it
        // shows for, must take it down.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(await(() -> shows(main, "uhao_bottom_code") && find(main, "uhao_bottom_code").isShown()));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(shows(main, "uhao_bottom_code") && find(main, "uhao_bottom_code").isShown());
    }

    @Test
    public void theLedMarqueeComesAndGoesAsTheGameSays() throws Exception {
        // The message field is itself a JSON string. startLed true shows the marquee with the
        // given time, text, size and colour.
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"{\\\"jsonType\\\":\\\"ledEvent\\\",\\\"startLed\\\":true,\\\"ledTime\\\":30,\\\"ledContent\\\":\\\"hello\\\",\\\"textSize\\\":\\\"18\\\",\\\"textColor\\\":\\\"#ffeb3b\\\"}\"}");
        assertTrue(MarqueeWindow.isMarqueeShowing());
        // startLed false takes the marquee down at once.
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"{\\\"jsonType\\\":\\\"ledEvent\\\",\\\"startLed\\\":false}\"}");
        assertFalse(MarqueeWindow.isMarqueeShowing());

        // a colour that does not parse still shows the banner and lets it go
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"{\\\"jsonType\\\":\\\"ledEvent\\\",\\\"startLed\\\":true,\\\"ledTime\\\":60,\\\"ledContent\\\":\\\"again\\\",\\\"textColor\\\":\\\"yellowish\\\"}\"}");
        assertTrue(MarqueeWindow.isMarqueeShowing());
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"{\\\"jsonType\\\":\\\"ledEvent\\\",\\\"startLed\\\":false}\"}");
        assertFalse(MarqueeWindow.isMarqueeShowing());
    }

    /**
     * Sends a full press, down then up, through the window's callback, the path a remote's key
     * takes into the activity.
     */
    private void key(int code) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            main.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(action, code));
        }
    }

    @Test
    public void theVirtualMouseMovesWithTheDpadAndGoesWithBack() throws Exception {
        // A mouseEvent scene change shows the virtual mouse. One press right and one press down
        // must leave its window at x 50, y 50.
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"{\\\"jsonType\\\":\\\"mouseEvent\\\"}\"}");
        assertTrue(MouseTouchWindow.isMouseShowing());
        View mouse = find(main, "uhao_mouse_view").getRootView();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) mouse.getLayoutParams();
        assertEquals(50, at.x);
        assertEquals(50, at.y);
        // Back takes the mouse down.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(MouseTouchWindow.isMouseShowing());
    }

    @Test
    public void aSlowAnswerShowsTheLoadingIndicatorUntilItComes() throws Exception {
        // With every answer delayed 2 s, logout must show LoadingIndicator while its request is
        // out, hide it when the answer comes, and then call back the game.
        server.command("slow 2000");
        try {
            main.quickLogout();
            assertTrue(await(() -> topDialog() instanceof LoadingIndicator));
            assertTrue(await(() -> !(topDialog() instanceof LoadingIndicator)));
            assertNotNull(lastToGame("OnSdkCallbackCall"));
        } finally {
            // Reset in finally so a failed assertion does not leave later requests slowed.
            server.command("slow 0");
        }
    }

    @Test
    public void theExitDialogShowsWhenItsBackgroundPictureFails() throws Exception {
        // The online config is JSON holding exitBackground as a nested JSON string, pointing at an
        // image the user host does not have.
        com.jw.analysis.utils.AnalysiPreferenceUitl.getInstance(main).saveString("OnlineConfigValue",
                "{\"exitBackground\":\"{\\\"all\\\":\\\"" + com.torrero.ysdk.plugin.constant.ApiConstant.HOST_USER + "img/missing\\\"}\"}");
        // rqexitui asks for the exit dialog; its OK button must show even though the background
        // failed to load.
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"rqexitui\"}");
        assertTrue(await(() -> shows(main, "alert_code_ok") && find(main, "alert_code_ok").isShown()));
    }
}
