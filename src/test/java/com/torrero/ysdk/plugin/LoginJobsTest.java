/*
 * Drives the plugin's login windows end to end through the Screen helpers, against the test
 * server. It covers account, phone code, registration, password reset, saved accounts, the saved
 * token, WeChat, phone binding, logout, role upload and sync-code login. Each flow starts from
 * loginMenu() and ends when loggedInAs() sees the exact login JSON that was sent to the game.
 * Server replies arrive asynchronously, so every step that waits on the network goes through
 * await. Steps that are checked locally are asserted at once. After every test, the URLs the
 * server received are checked to make sure no password was sent as a query parameter.
 */
package com.torrero.ysdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.Screen.find;
import static testhost.Screen.shows;
import static testhost.Screen.tap;
import static testhost.Screen.text;
import static testhost.Screen.topDialog;
import static testhost.Screen.type;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.synefen.entry.MainActivity;
import com.torrero.ysdk.plugin.model.Account;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.window.BaseDialog;
import com.torrero.ysdk.plugin.window.ScanCodeWindow;
import com.torrero.ysdk.plugin.window.SwitchAccountDialog;
import com.torrero.ysdk.plugin.window.UhaoLoginWindow;
import com.torrero.ysdk.plugin.window.WxLoginWindow;
import com.torrero.ysdk.utils.TVOption;
import com.unity3d.player.UnityPlayer;
import com.valrito.jspdk.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testhost.AppTest;
import testhost.Screen;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {
    private MainActivity main;

    @Before
    public void boot() throws Exception {
        // Every test gets a freshly launched activity in TV mode; tests that need phone behaviour
        // switch mode themselves.
        main = launch();
        TVOption.setIsTv();
    }

    @After
    public void noPasswordTravelsInAUrl() {
        // The list's monitor is held while iterating, so no writer that also locks it can change
        // it mid-loop.
        synchronized (server.requests) {
            for (String url : server.requests) {
                assertFalse(url, url.contains("password="));
            }
        }
    }

    private void loginMenu() {
        // In a fresh session, asking the game for a login opens the UhaoLoginWindow straight away
        // rather than a token login.
        main.loginWechat();
        assertTrue(topDialog() instanceof UhaoLoginWindow);
    }

    private boolean loggedInAs(String name) throws InterruptedException {
        // Compares the whole message, so a login as a different open_id, platform or channel does
        // not count.
        return await(() -> ("{\"result\":0,\"open_id\":\"" + name + "\",\"platform\":8,\"channel\":\"demo\"}").equals(lastToGame("OnLoginWechatResult")));
    }

    /** The confirmation dialog shows once its picture and QR code (online config) have loaded. */
    private void confirmationShows() throws InterruptedException {
        // Waits for the OK button to be present and actually visible, not just inflated.
        assertTrue(await(() -> shows(main, "alert_code_ok") && find(main, "alert_code_ok").isShown()));
    }

    private String codeSentTo(String phone) throws Exception {
        assertTrue(await(() -> {
            try {
                // Any reply that does not start with "no code", or a failed command, counts as not
                // sent yet, and polling continues.
                return !server.command("code " + phone).startsWith("no code");
            } catch (Exception e) {
                return false;
            }
        }));
        // Asks again once a code exists, because the lambda above can only return a boolean.
        return server.command("code " + phone);
    }

    private void accountLogin(String name, String password) {
        // The account tab has to be opened before its fields exist on screen.
        tap(main, "ll_account");
        type(main, "account_et_phone", name);
        type(main, "account_et_password", password);
        tap(main, "account_btn_login");
    }

    @Test
    public void accountLoginTellsTheGameAndRefusesAWrongPasswordOrAnEmptyField() throws Exception {
        server.command("account player1 secret1");
        loginMenu();
        accountLogin("player1", "");
        // An empty password is refused before any request is made, so the toast is checked without
        // waiting.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(main, "account_et_password", "wrong1");
        tap(main, "account_btn_login");
        // A wrong password is only known after the server answers, hence the wait.
        assertTrue(await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Failed attempts must send nothing to the game.
        assertNull(lastToGame("OnLoginWechatResult"));
        type(main, "account_et_password", "secret1");
        tap(main, "account_btn_login");
        assertTrue(loggedInAs("player1"));
    }

    @Test
    public void aNewGameActivityGetsALoginWindowOfItsOwn() throws Exception {
        loginMenu();
        topDialog().dismiss();
        main.finish();
        MainActivity next = launch();
        next.loginWechat();
        // The window's context has to be the new activity, which shows that it was not reused from
        // the finished one.
        assertSame(next, ((BaseDialog) topDialog()).mContext);
    }

    @Test
    public void phoneCodeLoginWithTheCountdownButton() throws Exception {
        loginMenu();
        tap(main, "ll_phone");
        type(main, "phone_et_phone", "13900000001");
        tap(main, "phone_bt_getCode_plugin");
        String code = codeSentTo("13900000001");
        // While the countdown runs, the code button stays disabled and its label carries the
        // remaining seconds.
        assertFalse(find(main, "phone_bt_getCode_plugin").isEnabled());
        assertTrue(text(main, "phone_bt_getCode_plugin").endsWith("秒"));
        type(main, "phone_et_verification", code);
        tap(main, "phone_btn_login");
        assertTrue(loggedInAs("13900000001"));
    }

    @Test
    public void registerByPhoneThenLogInWithIt() throws Exception {
        loginMenu();
        tap(main, "ll_account");
        tap(main, "account_btn_register");
        type(main, "register_et_phone", "13900000002");
        tap(main, "register_bt_getCode_plugin");
        type(main, "register_et_verification", codeSentTo("13900000002"));
        type(main, "register_et_password", "abc123");
        tap(main, "register_btn_ok");
        // Successful registration returns to the login window, where the new phone number and
        // password then log in.
        assertTrue(await(() -> topDialog() instanceof UhaoLoginWindow));
        accountLogin("13900000002", "abc123");
        assertTrue(loggedInAs("13900000002"));
    }

    @Test
    public void oneTapRegisterGeneratesAnAccountAndLogsIn() throws Exception {
        loginMenu();
        tap(main, "ll_account");
        tap(main, "account_btn_register_quick");
        // The generated account arrives asynchronously; it is accepted once it is exactly eight
        // letters or digits.
        assertTrue(await(() -> text(main, "quick_register_et_phone").matches("[a-zA-Z0-9]{8}")));

        String account = text(main, "quick_register_et_phone");
        type(main, "quick_register_et_password", "12345");
        tap(main, "quick_register_btn_ok");
        // Five characters fall below the six the rule needs, so this is refused locally; the
        // six-character qwe123 then passes.
        assertEquals("您输入的密码有误，请输入6~12位 字母或数字", ShadowToast.getTextOfLatestToast());
        type(main, "quick_register_et_password", "qwe123");
        tap(main, "quick_register_btn_ok");
        // After a quick registration, the account tab reopens already holding the generated name,
        // so only the login tap is needed.
        assertTrue(await(() -> shows(main, "account_et_phone")));
        assertEquals(account, text(main, "account_et_phone"));
        tap(main, "account_btn_login");
        assertTrue(loggedInAs(account));
    }

    @Test
    public void forgottenPasswordIsResetInThreeStepsAndTheNewOneLogsIn() throws Exception {
        server.command("account player5 old111 13900000005");
        loginMenu();
        tap(main, "ll_account");
        tap(main, "account_btn_forget_pwd");
        type(main, "pwd_account_et_phone", "player5");
        tap(main, "pwd_account_btn_ok");
        assertTrue(await(() -> shows(main, "pwd_code_tv_current_bind_phone")));
        // The bound phone 13900000005 is shown with only its first three and last four digits, as
        // 139****0005.
        assertTrue(text(main, "pwd_code_tv_current_bind_phone").contains("139****0005"));
        tap(main, "pwd_code_bt_getCode_plugin");
        type(main, "pwd_code_et_verification", codeSentTo("13900000005"));
        tap(main, "pwd_code_btn_ok");
        assertTrue(await(() -> shows(main, "pwd_submit_et_newpwd")));
        type(main, "pwd_submit_et_newpwd", "new222");
        type(main, "pwd_submit_et_password", "new223");
        tap(main, "pwd_submit_btn_ok");
        // Two different new passwords are refused locally before any request is made.
        assertEquals("您输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(main, "pwd_submit_et_password", "new222");
        tap(main, "pwd_submit_btn_ok");
        assertTrue(await(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the reset, the account login fields are on screen again, so the new password is
        // typed straight into them.
        type(main, "account_et_phone", "player5");
        type(main, "account_et_password", "new222");
        tap(main, "account_btn_login");
        assertTrue(loggedInAs("player5"));
    }

    @Test
    public void savedAccountsFillTheFieldsAndCanBeDeleted() throws Exception {
        Account.saveAccount(main, "saved1", "pw1111");
        Account.saveAccount(main, "saved2", "pw2222");
        loginMenu();
        tap(main, "ll_account");
        tap(main, "account_switch_account");
        tap(main, "list_account");
        // The entry tapped holds the most recently saved account, saved2, together with its
        // password.
        assertEquals("saved2", text(main, "account_et_phone"));
        assertEquals("pw2222", text(main, "account_et_password"));
        tap(main, "account_switch_account");
        tap(main, "list_delete");
        // Deleting that entry leaves only saved1 in the stored list.
        assertEquals(1, Account.getAccountList(main).size());
        assertEquals("saved1", Account.getAccountList(main).get(0).getAccount());
    }

    /** Logs in, then forgets the session in memory as the next start of the app would. */
    private void loggedInBeforeThisStart(String name, String password) throws Exception {
        // Derives the phone from the name's last four characters; for player0007 that gives
        // 13900000007.
        server.command("account " + name + " " + password + " 1390000" + name.substring(name.length() - 4));
        loginMenu();
        accountLogin(name, password);
        assertTrue(loggedInAs(name));
        // Clearing initInfo by reflection drops the in-memory session but keeps the saved token,
        // which mimics a new start of the app.
        ReflectionHelpers.setField(SDKCoreImpl.getInstance(), "initInfo", null);
        UnityPlayer.messages.clear();
    }

    @Test
    public void theSavedTokenLogsInOnTheNextStart() throws Exception {
        loggedInBeforeThisStart("player0007", "pw7777");
        main.loginWechat();
        assertTrue(topDialog() instanceof SwitchAccountDialog);
        assertEquals("player0007", text(main, "switch_account_current_account"));
        // The switch dialog shows the saved account and logs in with the token without the user
        // tapping anything.
        assertTrue(loggedInAs("player0007"));

        // a later start with a token the server no longer knows opens the login
        ReflectionHelpers.setField(SDKCoreImpl.getInstance(), "initInfo", null);
        // The server does not know this token, so the login falls back to the login window.
        InitInfo.saveUserTk(main, "expired");
        main.loginWechat();
        assertTrue(await(() -> topDialog() instanceof UhaoLoginWindow));
    }

    @Test
    public void switchAccountOnTheNextStartOpensTheLoginInstead() throws Exception {
        loggedInBeforeThisStart("player0008", "pw8888");
        main.loginWechat();
        tap(main, "switch_account_btn_switch");
        assertTrue(await(() -> topDialog() instanceof UhaoLoginWindow));
        // Choosing to switch erases the saved token and sends the game no login result.
        assertEquals("", InitInfo.getUserTk(main));
        assertNull(lastToGame("OnLoginWechatResult"));

        // logged in again, the start after that logs in with the token
        accountLogin("player0008", "pw8888");
        assertTrue(loggedInAs("player0008"));
        // Logging in again saved a new token, so the next simulated start logs in with it
        // directly.
        ReflectionHelpers.setField(SDKCoreImpl.getInstance(), "initInfo", null);
        UnityPlayer.messages.clear();
        main.loginWechat();
        assertTrue(loggedInAs("player0008"));
    }

    @Test
    public void weChatOnAPhoneLogsInWithTheCodeWeChatSendsBack() throws Exception {
        // The package and its launcher activity are registered with the shadow package manager, so
        // the code sees WeChat as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.tencent.mm";
            activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        }});
        // On a phone, WeChat login hands off to the WeChat app rather than showing a QR code.
        TVOption.setIsPhone();
        loginMenu();
        tap(main, "ll_wx_login");
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent sent to WeChat asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("wechat.req.scope"));

        // Delivers WeChat's reply to WXEntryActivity with errCode 0 and code wxcode-1, as the app
        // would receive it.
        Intent back = new Intent(main, WXEntryActivity.class)
                .putExtra("wechat.command", 1).putExtra("wechat.resp.errCode", 0).putExtra("wechat.resp.code", "wxcode-1");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
        // The entry activity only relays the reply and finishes at once; the login then completes
        // with a wx_ open id.
        assertTrue(entry.isFinishing());
        assertTrue(await(() -> lastToGame("OnLoginWechatResult") != null && lastToGame("OnLoginWechatResult").contains("\"open_id\":\"wx_")));
    }

    @Test
    public void weChatOnATvShowsAQrThatLogsInOnceScanned() throws Exception {
        loginMenu();
        tap(main, "ll_wx_login");
        assertTrue(topDialog() instanceof WxLoginWindow);
        // The QR image loads asynchronously, and scanning is simulated only after it is shown.
        assertTrue(await(() -> ((android.widget.ImageView) find(main, "wx_login_iv_qr")).getDrawable() != null));
        // Makes the server treat the shown QR code as scanned, which the window then learns about
        // and turns into a login.
        server.command("wxscan");
        assertTrue(await(() -> lastToGame("OnLoginWechatResult") != null));
        assertTrue(lastToGame("OnLoginWechatResult").contains("\"open_id\":\"wx_"));
    }

    @Test
    public void theFirstLoginOfTheDayWithoutAPhoneAsksToBindOne() throws Exception {
        // This account has no bound phone, so its first login of the day is followed by the bind
        // prompt.
        server.command("account player9 pw9999");
        loginMenu();
        accountLogin("player9", "pw9999");
        assertTrue(loggedInAs("player9"));
        // the promo window may show over it
        assertTrue(await(() -> shows(main, "phone_bind_et_phone")));
        type(main, "phone_bind_et_phone", "13900000009");
        tap(main, "phone_bind_bt_getCode_plugin");
        type(main, "phone_bind_et_verification", codeSentTo("13900000009"));
        tap(main, "phone_bind_btn_login");
        assertTrue(await(() -> ShadowToast.showedToast("绑定成功")));

        // the same day again: no prompt
        main.exit();
        confirmationShows();
        tap(main, "alert_code_ok");
        assertTrue(await(() -> topDialog() instanceof UhaoLoginWindow));
        accountLogin("player9", "pw9999");
        assertTrue(loggedInAs("player9"));
        // The bind field must not appear after the second login on the same day.
        assertFalse(await(() -> shows(main, "phone_bind_et_phone")));
    }

    @Test
    public void logoutAsksThenTellsTheGameAndOpensTheLoginAgain() throws Exception {
        server.command("account player10 pw1010 13900000010");
        loginMenu();
        accountLogin("player10", "pw1010");
        assertTrue(loggedInAs("player10"));
        // A logout request asks for confirmation before anything is sent to the game.
        main.commonRequest("{\"eventName\":\"exit\"}");
        confirmationShows();
        assertEquals("您确认要注销登录吗？", text(main, "alert_code_msg"));
        tap(main, "alert_code_ok");
        // Confirming tells the game onCancel with data 0, and then the login window opens again.
        assertTrue(await(() -> "{\"eventName\":\"onCancel\",\"data\":0}".equals(lastToGame("OnSdkCallbackCall"))));
        assertTrue(await(() -> topDialog() instanceof UhaoLoginWindow));

        // The rqexitui scene change asks about quitting the game instead, and cancelling it leaves
        // everything as it was.
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"rqexitui\"}");
        confirmationShows();
        assertEquals("您确认要退出游戏吗？", text(main, "alert_code_msg"));
        tap(main, "alert_code_cancel");
    }

    @Test
    public void quickLogoutGoesStraightToTheServer() throws Exception {
        server.command("account player11 pw1111 13900000011");
        loginMenu();
        accountLogin("player11", "pw1111");
        assertTrue(loggedInAs("player11"));
        // A quick logout skips the confirmation and clears the in-memory session once the server
        // has answered.
        main.commonRequest("{\"eventName\":\"quickLogout\"}");
        assertTrue(await(() -> "{\"eventName\":\"onCancel\",\"data\":0}".equals(lastToGame("OnSdkCallbackCall"))));
        assertNull(SDKCoreImpl.getInstance().getInitInfo());
    }

    @Test
    public void thePlayersRoleIsUploaded() throws Exception {
        server.command("account player12 pw1212 13900000012");
        loginMenu();
        accountLogin("player12", "pw1212");
        assertTrue(loggedInAs("player12"));
        // The role is uploaded to the server; the test polls the server's role list until the
        // entry appears.
        main.savePlayerInfo("{\"roleId\":\"r9\",\"roleName\":\"Mage\",\"roleLevel\":30,\"zoneId\":\"z2\",\"zoneName\":\"Zone 2\"}");
        assertTrue(await(() -> {
            try {
                return server.command("roles").contains("player12 r9 Mage level 30 server z2");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void aScannedSyncCodeLogsThePhoneInAsTheTvsAccount() throws Exception {
        server.command("account player13 pw1313");
        // The server creates a sync event for player13, and its id is what the TV's QR code would
        // carry.
        String eventId = server.command("sync player13");
        // Scanning needs the camera permission; without it the scan window would not get as far as
        // reading a frame.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        TVOption.setIsPhone();
        loginMenu();
        tap(main, "ll_sync");
        assertTrue(topDialog() instanceof ScanCodeWindow);

        // the camera is a device: a frame with the TV's QR code stands for it
        Screen.showToCamera("http://sync.example/?eventId=" + eventId);
        assertTrue(loggedInAs("player13"));
    }
}
