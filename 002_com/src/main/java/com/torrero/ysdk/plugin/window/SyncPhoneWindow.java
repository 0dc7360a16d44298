/*
 * Scan-to-sync dialog that shows a QR code for the phone app to scan, then polls the server until
 * the scan is resolved. getCodeUrl fetches a code and an event id, draws the QR image and starts a
 * Timer. Every 3000 ms the Timer posts a message to the handler, which calls refreshCode with the
 * stored event id. Depending on the server's error code, a poll either ends the session with a
 * logout or asks for a new code, which restarts the cycle. Polling and the banner's auto-scroll
 * both stop in onStop.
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
import com.torrero.ysdk.plugin.adapter.SimpleBannerAdapter;
import com.torrero.ysdk.plugin.model.QRCodeInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.BitmapUtils;
import com.torrero.ysdk.plugin.utils.DeviceState;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.widgets.CycleViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 扫码同步
 */

public class SyncPhoneWindow extends BaseDialog {
    private CycleViewPager mCyclellViewPager;
    private SimpleBannerAdapter mPagerAdapter;
    private ImageView iv_qr;
    private TextView game_name;
    private TextView phone_name;

    /**
     * Id of the current QR session; it is replaced with every new code and sent with each poll.
     */
    private String eventId;
    private Timer timer;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the dialog, so
     * each Timer tick leaves the Timer thread; only messages with what equal to 1 start a poll.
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

    // 每次计时都需要新的任务，已调度过的任务不能再次调度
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

    public SyncPhoneWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_sync_phone");
    }

    @Override
    public void initView(View rooView) {
        mCyclellViewPager = (CycleViewPager) rooView.findViewById(getId("sync_phone_banner"));
        mPagerAdapter = new SimpleBannerAdapter(getContext());
        mCyclellViewPager.setAdapter(mPagerAdapter);

        iv_qr = (ImageView) rooView.findViewById(getId("sync_phone_iv_qr"));
        game_name = (TextView) rooView.findViewById(getId("sync_phone_game_name"));
        phone_name = (TextView) rooView.findViewById(getId("sync_phone_phone_name"));

        // Both labels are built from the name returned by DeviceState.getAppName.
        game_name.setText("用【" + DeviceState.getAppName(getContext()) + "游戏】蕉玩手机版扫码");
        phone_name.setText("（*仅蕉玩手机版" + DeviceState.getAppName(getContext()) + "可同步账号）");

        getCodeUrl();
    }

    private void getCodeUrl() {
        // 已取消的Timer不能再调度，重新创建
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        Api.onGetCodeUrl(mContext, new ValriToCallback<QRCodeInfo>() {
            @Override
            public void onResponse(QRCodeInfo response) {
                try {
                    eventId = response.getEventId();
                    // The event id is added as a query parameter, so the scanned URL and the polls
                    // refer to the same session.
                    String url = response.getUrl() + "&eventId=" + response.getEventId();
                    // The QR bitmap is drawn 500 px from the URL, with the float-menu drawable
                    // also passed to createQRCode.
                    Bitmap qrBitmap = BitmapUtils.createQRCode(url, 500,
                            BitmapUtils.decodeSampledBitmapFromResource(
                                    mContext.getResources(), getDrableId("uhao_float_menu_btn_img"), 0,0));
                    // After the image is set, the first poll fires at once (delay 0) and then
                    // every 3000 ms.
                    iv_qr.setImageBitmap(qrBitmap);
                    //开始计时，刷新二维码
                    timer.schedule(newTimerTask(), 0, 3000);
                } catch (Exception e) {
                    // A failure while building the bitmap goes to the callback's own error
                    // handling, and no polling starts.
                    onError(e);
                }
            }
        });
    }

    private void refreshCode() {
        Api.onRefreshCode(eventId, new StringCallback() {
            // A normal reply does nothing; the Timer simply polls again.
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void sendError(int code, String message) {
                // Code 3003 closes the dialog and logs out through quickLogout. Code 3002 fetches
                // a new code, and getCodeUrl cancels the old Timer first. Any other code gets the
                // default handling.
                if (code == 3003) {//退出登录
                    dismiss();
                    SDKCoreImpl.getInstance().quickLogout();
                } else if (code == 3002) {//重新获取二维码
                    getCodeUrl();
                } else {
                    super.sendError(code, message);
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onBackPressed() {
        HomeWindow.showHomeWindow();
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCyclellViewPager.startAutoScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCyclellViewPager.stopAutoScroll();
        // Cancelling here stops polling once the dialog leaves the screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
