/*
 * Shows a QR code for WeChat login and polls the server until the code has been used. getCodeUrl
 * fetches a QR URL for the device UUID, draws it with an embedded icon, and starts a Timer that
 * fires every three seconds. Each tick posts message 1 to the Handler, which runs refreshCode on
 * the handler's thread. refreshCode asks the server about the current event id: success stores the
 * login in SDKCoreImpl and closes the window, error 2003 fetches a new code, and other errors are
 * logged or passed to the callback's default handling. onStop cancels the timer, and back returns
 * to UhaoLoginWindow.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.adapter.WxLoginAdapter;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.model.QRCodeInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.utils.BitmapUtils;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.Utils;
import com.torrero.ysdk.plugin.widgets.CycleViewPager;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class WxLoginWindow extends BaseDialog {
    private CycleViewPager mCyclellViewPager;
    private WxLoginAdapter mPagerAdapter;
    private Timer timer;
    /**
     * Starts as eight random digits from getCard, is replaced by the server's event id when a QR
     * code arrives, and is sent on every poll.
     */
    private String qrCodrId;
    /**
     * Bound to the thread that constructs the window, so refreshCode runs there and not on the
     * Timer's background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshCode();
            }
            super.handleMessage(msg);
        }
    };
    // 已调度过的任务不能再次调度，每次计时都用新的任务
    private TimerTask newTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }
    private ImageView iv_qr;
    private TextView game_name;


    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_wx_login");
    }

    @Override
    public void initView(View rooView) {
        mCyclellViewPager = (CycleViewPager) rooView.findViewById(getId("wx_login_banner"));
        mPagerAdapter = new WxLoginAdapter(getContext());
        mCyclellViewPager.setAdapter(mPagerAdapter);
        iv_qr = rooView.findViewById(getId("wx_login_iv_qr"));
        game_name = rooView.findViewById(getId("wx_login_game_name"));
        getCodeUrl();
        qrCodrId = getCard();
    }

    /**
     * Builds an eight-digit decimal string with SecureRandom, for example "03917264"; leading
     * zeros are kept because the digits are appended as text.
     */
    private String getCard() {
        StringBuilder str = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++)
            str.append(random.nextInt(10));
        return str.toString();
    }


    private void getCodeUrl() {
        // 已取消的Timer不能再调度，重新创建
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        String uuid = Utils.getDeviceUUID(mContext);
        Api.wxChatPublicQrCode(uuid, new ValriToCallback<QRCodeInfo>() {
            @Override
            public void onResponse(QRCodeInfo response) {
                try {
                    String encodeUrl = response.getQrCodeUrl();
                    // The server sends the URL encoded, so it is decoded first and then drawn as a
                    // 500-pixel QR bitmap together with the float-menu image.
                    String url = URLDecoder.decode(encodeUrl);
                    Bitmap qrBitmap = BitmapUtils.createQRCode(url, 500,
                            BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(),
                                    getDrableId("uhao_float_menu_btn_img"), 0, 0));
                    iv_qr.setImageBitmap(qrBitmap);
                    // 轮询服务器发给这张二维码的 id
                    qrCodrId = response.getEventId();
                    // Polling starts at once and repeats every 3000 ms on the new timer; if
                    // building the bitmap fails, the exception message is shown as a toast and
                    // polling is never started.
                    timer.schedule(newTimerTask(), 0, 3 * 1000);
                } catch (Exception e) {
                    ToastUtil.show(mContext, e.getMessage());
                }
            }
        });
    }

    private void refreshCode() {
        Api.wxAction(qrCodrId, new ValriToCallback<InitInfo>() {
            @Override
            public void sendError(int code, String message) {
                // 2003 starts over, because getCodeUrl cancels the current timer and then
                // schedules a new code and a new timer; 1013 and 2005 are only logged, so polling
                // goes on.
                if (code == 2003) {
                    getCodeUrl();
                } else if (code == 1013 || code == 2005) {
                    LOG.e("refreshCode", "code:" + code + "      message:" + message);
                } else {
                    super.sendError(code, message);
                }
            }

            @Override
            public void onResponse(InitInfo initInfo) {
                // Marks the result as a successful fast login before giving it to SDKCoreImpl; the
                // login is reported with code 0, and dismissing leads to onStop, which cancels the
                // polling timer.
                initInfo.setFlag("success");
                initInfo.setFastLogin(1);
                SDKCoreImpl.getInstance().setInitInfo(initInfo);
                SDKCoreImpl.getInstance().setLoginResult(0, initInfo, "登录成功");
                dismiss();
            }
        });
    }


    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onBackPressed() {
        // The default back handling is skipped; back reopens the login chooser and closes this
        // window.
        onLogin();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The banner scrolls only while the dialog is started, and onStop stops it again.
        mCyclellViewPager.startAutoScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCyclellViewPager.stopAutoScroll();
        // Cancelling here ends the three-second polling once the window stops; only getCodeUrl
        // creates a new timer.
        if (timer != null) {
            timer.cancel();
        }
    }


    public WxLoginWindow(@NonNull Context context) {
        super(context);
    }

    private void onLogin() {
        UhaoLoginWindow.showWindow();
        dismiss();
    }

}
