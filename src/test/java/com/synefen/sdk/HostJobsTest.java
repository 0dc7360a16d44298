/*
 * Tests MainActivity as the bridge between the game and the device and SDKs. Each test starts from
 * the MainActivity that AppTest's launch returns and calls the methods the game calls. Replies are
 * read through lastToGame, which gives the payload of the latest message sent to the game under a
 * callback name, or null when none was sent since UnityPlayer.messages was cleared. Work the
 * activity posts is run by idling the main looper before asserting, while replies checked without
 * idling are produced synchronously. Proto requests go in through sendRequestToPhone and come back
 * as a response name and JSON joined by &_think_dit_&.
 */
package com.synefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SignalStrength;

import com.synefen.entry.MainActivity;
import com.synefen.sdk.util.MyPhoneStateListener;
import com.synefen.sdk.util.PhotoUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import testhost.AppTest;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the photo size
 * assertions rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostJobsTest extends AppTest {
    private MainActivity main;

    @Before
    public void boot() throws Exception {
        main = launch();
    }

    /**
     * protoParams is sent as a JSON string holding the params, not as a nested object;
     * JSONObject.quote escapes the quotes inside it.
     */
    private void proto(String name, String params) {
        main.sendRequestToPhone("{\"protoName\":\"" + name + "\",\"protoParams\":" + org.json.JSONObject.quote(params) + "}");
    }

    @Test
    public void aLinkOrAJoinRoomExtraPutsTheGameInARoom() {
        // A cold start carries both a link whose query yields 77 and a join-room extra, and each
        // reaches the game under its own callback.
        Intent cold = new Intent(main, MainActivity.class).setData(Uri.parse("jspdk://game?roomid=&itentdata=77")).putExtra("XianLiaoJoinRoom", "{\"room\":5}");
        Robolectric.buildActivity(MainActivity.class, cold).setup();
        assertEquals("77", lastToGame("OnMWEnterRoom"));
        assertEquals("{\"room\":5}", lastToGame("OnSdkCallbackCall"));
        // onNewIntent is protected on Activity and this test sits in another package, so it is
        // called by reflection; a link delivered to the running activity still enters the room.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, main, "onNewIntent",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(Intent.ACTION_VIEW, Uri.parse("jspdk://game?intentdata=88"))));
        assertEquals("88", lastToGame("OnMWEnterRoom"));
    }

    @Test
    public void batteryIsATruncatedPercentageAndChargingMeansStatus2() {
        // Level 199 of scale 200 is 99.5 percent, truncated to 99, and status 5 does not count as
        // charging.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 199).putExtra("scale", 200).putExtra("status", 5));
        ShadowLooper.idleMainLooper();
        assertEquals(99, main.getPhoneBatteryLevel());
        assertFalse(main.getCurBatteryIsCharge());
        // 37 of 50 gives exactly 74, and status 2 counts as charging.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50).putExtra("status", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(74, main.getCurBatteryLevel());
        assertTrue(main.getCurBatteryIsCharge());
    }

    @Test
    public void onWifiTheSignalTypeIsWifiAndItsLevelComesFromTheRssi() {
        MyPhoneStateListener listener = new MyPhoneStateListener();
        listener.Init(main);
        // Giving the wifi manager a connection before the signal update makes the listener report
        // wifi as the signal type.
        shadowOf((android.net.wifi.WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(
                org.robolectric.shadows.ShadowWifiInfo.newInstance());
        listener.onSignalStrengthsChanged(org.robolectric.util.ReflectionHelpers.callConstructor(SignalStrength.class));
        assertEquals("wifi", main.getPhoneCurSignalType());
        // setSignalStrenth overrides the type: the pair 3, 2 reads as 4g and the pair 7, 2 as
        // none.
        main.setSignalStrenth(3, 2);
        assertEquals("4g", main.getPhoneCurSignalType());
        main.setSignalStrenth(7, 2);
        assertEquals("none", main.getPhoneCurSignalType());
    }

    @Test
    public void queriesAnswerFromTheManifestTheAssetsAndTheDevice() {
        // The channel name comes from the manifest, while the properties file is read from the
        // assets folder; a missing asset gives null and is reported as absent.
        assertEquals("demo", main.getChannelName());
        assertTrue(main.readFileFromeAssets("valrito_developer_config.properties").startsWith("channelname=xiaoy"));
        assertNull(main.readFileFromeAssets("missing.txt"));
        assertFalse(main.assetsFileExistInInternalAssets("missing.txt"));
        assertEquals(0, main.GetCallStatus());
        assertTrue(main.commonRequest("{\"eventName\":\"GetDeviceInfo\"}").contains("\"packageName\":\"com.valrito.jspdk\""));
        // Input that is not JSON, or an event with nothing to return such as Game_Inited, answers
        // with an empty string rather than null.
        assertEquals("", main.commonRequest("not json"));
        assertEquals("", main.commonRequest("{\"eventName\":\"Game_Inited\"}"));
    }

    @Test
    public void actionsToastCopyAndStartWhatTheGameAsks() {
        // Toast and clipboard work runs on the main looper, hence the idle before each check.
        main.toast("hello", 0);
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        main.copyTextToClipboard("player-42");
        ShadowLooper.idleMainLooper();
        assertEquals("player-42", main.getTextFromClipboard());
        main.startApp("https://example.com/");
        assertEquals(Uri.parse("https://example.com/"), shadowOf(main).getNextStartedActivity().getData());
        main.commonRequest("{\"eventName\":\"StartActivityWithClassName\",\"packageName\":\"a.b\",\"className\":\"a.b.C\"}");
        assertEquals("a.b.C", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        File apk = new File(main.getExternalFilesDir(null), "update.apk");
        // The APK is handed over as a content URI under the app's FileProvider authority, not as a
        // file URI.
        main.installApk(apk.getPath());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.valrito.jspdk.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void locationAnswersWithTheDevicesFixOrAnErrorCode() {
        // With no location provider enabled, the reply is a JSON error whose errorCode is 13.
        main.startLocation(false, false, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(lastToGame("OnGetLocationResult").startsWith("{\"errorCode\":13"));
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setTime(1000);
        // Enabling GPS and simulating a location makes the next request answer with its latitude
        // and longitude.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        main.startLocation(false, false, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(lastToGame("OnGetLocationResult").contains("\"latitude\":31.5,\"longitude\":121.25"));
        assertTrue(main.isGpsOpen(false));
    }

    @Test
    public void httpDnsResolvesAndHandsBackWhatItCannot() {
        assertEquals("127.0.0.1", main.getIpByHttpDNS("localhost"));
        assertEquals("no-such-host.invalid", main.getIpsByHttpDNS("no-such-host.invalid"));
    }

    /**
     * Takes the next activity started for a result and feeds the given result back to main's
     * onActivityResult; it must follow the call that starts that activity, and it consumes that
     * request.
     */
    private void answer(int resultCode, Intent data) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void aPickedPhotoComesScaledToTheOptionsAndACancelIsTold() throws Exception {
        Bitmap big = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        File picked = new File(main.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            big.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri gallery = Uri.parse("content://gallery.test/images/7");
        // The gallery URI resolves through this cursor, whose every column holds the picked file's
        // path, so the activity can turn the URI into a readable file.
        shadowOf(main.getContentResolver()).setCursor(gallery, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        main.OpenPick("{\"maxWidth\":200,\"maxHeight\":200,\"compressQuality\":50}");
        answer(Activity.RESULT_OK, new Intent().setData(gallery));
        // 800 by 400 fitted into 200 by 200 keeps its 2:1 shape, giving 200|100.
        assertEquals("200|100", lastToGame("OnSendImageSizeCallback"));
        assertNotNull(lastToGame("OnShowPhotoCallback"));

        main.OpenPhoto(null);
        // Peeking leaves the request in place so answer can take it afterwards.
        Intent camera = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write its picture to a content URI.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        answer(Activity.RESULT_CANCELED, null);
        // A cancel is reported to the game with an empty payload.
        assertEquals("", lastToGame("OnCancelPhotoCallback"));
    }

    @Test
    public void photosFitInsideTheLimitsKeepingTheirShape() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 1000 by 500 into 300 by 300: the width limits, scale 0.3, giving 300 by 150.
        Bitmap fitted = PhotoUtil.decodeBitmap(file.getPath(), 300, 300);
        assertEquals(300, fitted.getWidth());
        assertEquals(150, fitted.getHeight());
        // Limits larger than the image leave it at full size, so images are never enlarged.
        Bitmap small = PhotoUtil.decodeBitmap(file.getPath(), 2000, 2000);
        assertEquals(1000, small.getWidth());
        assertEquals("1000|500", PhotoUtil.getImageSize(file.getPath()));
    }

    @Test
    public void permissionAnswersReachTheGameOnePerPermission() {
        assertFalse(main.PermissionCheck(android.Manifest.permission.RECORD_AUDIO));
        main.RequestPermission(android.Manifest.permission.RECORD_AUDIO);
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED; each permission
        // gets its own message, so a shows up among the messages and b is the latest.
        main.onRequestPermissionsResult(0, new String[]{"a", "b"}, new int[]{0, -1});
        assertTrue(UnityPlayer.messages.contains("GameSDKCallback OnRequestPermissionsCallback {\"permission\":\"a\",\"result\":true}"));
        assertEquals("{\"permission\":\"b\",\"result\":false}", lastToGame("OnRequestPermissionsCallback"));
    }

    @Test
    public void pushMessagesReachTheGameUntilItQuits() throws Exception {
        main.jpushInit();
        ShadowLooper.idleMainLooper();
        assertEquals(JPushInterface.getRegistrationID(main), main.jpushGetRegistrationId());
        assertTrue(main.jpushSetTags("vip,level10"));
        // An hour of 25 is out of range, so the silence time is refused.
        assertFalse(main.jpushSetSilenceTime(25, 0, 8, 0));
        JPushInterface.receiveMessage(main, "{}", "{\"type\":\"chat\",\"data\":\"hi\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(lastToGame("OnSdkCallbackCall").contains("onJPushRecvMessage"));
        // The title and content hold a quote, a backslash and a newline to check that escaping
        // survives the nesting below.
        JPushInterface.receiveNotification(main, "say \"hi\"", "one\\two\nthree");
        ShadowLooper.idleMainLooper();
        assertTrue(lastToGame("OnSdkCallbackCall").contains("onJPushRecvNotification"));
        // The notification sits two levels down: the callback's data is a JSON string whose own
        // data is another JSON string with title and content.
        org.json.JSONObject notification = new org.json.JSONObject(new org.json.JSONObject(new org.json.JSONObject(
                lastToGame("OnSdkCallbackCall")).getString("data")).getString("data"));
        assertEquals("say \"hi\"", notification.getString("title"));
        assertEquals("one\\two\nthree", notification.getString("content"));
        // After quit, and with the messages cleared, a later push produces no callback at all.
        main.jpushQuit();
        UnityPlayer.messages.clear();
        JPushInterface.receiveMessage(main, "{}", "{\"type\":\"chat\",\"data\":\"late\"}");
        ShadowLooper.idleMainLooper();
        assertNull(lastToGame("OnSdkCallbackCall"));
    }

    @Test
    public void imProtosAreRoutedAndAnsweredAndAMessageToOneselfComesBack() throws Exception {
        proto("JMessageLoginRequest", "{\"username\":\"me\",\"password\":\"pw\"}");
        ShadowLooper.idleMainLooper();
        String login = lastToGame("OnSdkProtoCallback");
        // The login response JSON, after the separator, reports success.
        assertTrue(login.startsWith("JMessageLoginResponse&_think_dit_&"));
        assertTrue(new org.json.JSONObject(login.split("&_think_dit_&")[1]).getBoolean("success"));
        // A custom message sent to oneself comes back as a received single message carrying the
        // same fields.
        proto("JMessageSingleCustomMsgRequest", "{\"username\":\"me\",\"gift\":\"rose\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(UnityPlayer.messages.contains("GameSDKCallback OnSdkProtoCallback JMessageRecvSingleMsgResponse&_think_dit_&{\"gift\":\"rose\",\"username\":\"me\"}"));
        // Checked without idling, so the history query answers synchronously; the reply is a JSON
        // array of message strings, each holding escaped JSON.
        proto("JMessageGetSingleTalkRequest", "{\"username\":\"me\",\"maxFind\":5}");
        assertEquals("JMessageGetSingleTalkResponse&_think_dit_&[\"{\\\"gift\\\":\\\"rose\\\",\\\"username\\\":\\\"me\\\"}\"]", lastToGame("OnSdkProtoCallback"));
        // An unknown user gives an empty array.
        proto("JMessageGetSingleTalkRequest", "{\"username\":\"nobody\",\"maxFind\":5}");
        assertEquals("JMessageGetSingleTalkResponse&_think_dit_&[]", lastToGame("OnSdkProtoCallback"));
        UnityPlayer.messages.clear();
        // A group message without a group ID and an unknown proto name both produce no reply.
        proto("JMessageGroupTextMsgRequest", "{\"text\":\"no group id\"}");
        proto("NoSuchRequest", "{}");
        ShadowLooper.idleMainLooper();
        assertNull(lastToGame("OnSdkProtoCallback"));
        // Being logged in elsewhere reaches the game as a logout response with isOffline true and
        // offType 1.
        JMessageClient.loginElsewhere("me");
        ShadowLooper.idleMainLooper();
        String logout = lastToGame("OnSdkProtoCallback");
        assertTrue(logout.startsWith("JMessageLogoutResponse&_think_dit_&"));
        org.json.JSONObject offline = new org.json.JSONObject(logout.split("&_think_dit_&")[1]);
        assertTrue(offline.getBoolean("isOffline"));
        assertEquals(1, offline.getInt("offType"));
    }

    @Test
    public void talkingDataProtosSetTheAccountAndSendEvents() {
        // accountType 1 maps to REGISTERED and gender 1 to MALE; checked without idling, so the
        // account is set synchronously.
        proto("TalkingDataLoginRequest", "{\"accountId\":\"a1\",\"accountType\":1,\"accountName\":\"demo\",\"gender\":1,\"gameServer\":\"s1\"}");
        assertEquals("a1", TDGAAccount.current.accountId);
        assertEquals(TDGAAccount.AccountType.REGISTERED, TDGAAccount.current.accountType);
        assertEquals(TDGAAccount.Gender.MALE, TDGAAccount.current.gender);
        proto("TalkingDataEventRequest", "{\"eventId\":\"level_up\",\"level\":\"11\"}");
        // Each recorded event starts with its event ID.
        assertTrue(TalkingDataGA.events.get(TalkingDataGA.events.size() - 1).startsWith("level_up"));
    }
}
