/*
 * Loading dialog that logs in automatically with a saved token, giving the user a short window to
 * switch accounts instead. show() waits three seconds and then calls Api.userAutoLogin. On success
 * the result is stored and code 0 is reported; on failure, or when switch is pressed, the SDK's
 * login info is cleared. Every close goes through the dismiss listener, which cancels the pending
 * delay and falls back to SDKCoreImpl.doLogin whenever no auto-login result was kept. One instance
 * per Activity is held in a static field.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;

/**
 * 切换账号 loading
 */

public class SwitchAccountDialog extends BaseDialog {
    /**
     * Reused while the current Activity stays the same, and replaced when SDKCoreImpl returns a
     * different one.
     */
    private static SwitchAccountDialog mInstance = null;
    private static final int DELAY_MILLIS = 3000;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AnimationDrawable animDrawable;
    private TextView tv_current_account;
    /**
     * Set by the switch button so that an auto-login reply arriving afterwards is ignored.
     */
    private boolean isSwitchATClicked = false;

    public static void showWindow() {
        Activity activity = SDKCoreImpl.getInstance().getActivity();
        // Nothing is shown when there is no Activity or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new SwitchAccountDialog(activity);
            }
            // A call while the dialog is already showing does nothing, so no second delayed login
            // is posted.
            if (!mInstance.isShowing()) {
                mInstance.show();
            }
        }
    }

    /**
     * Holds this showing's auto-login result. It stays null on failure or switch, and that null is
     * what makes the dismiss listener start doLogin.
     */
    private InitInfo initInfo;

    public SwitchAccountDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("uhao_switch_account");
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public void initView(View contentView) {
        ImageView mAnimImageView = (ImageView) contentView.findViewById(getId("switch_account_loading_anim"));
        animDrawable = (AnimationDrawable) mContext.getResources().getDrawable(getDrableId("plugin_anim_loading_white"));
        mAnimImageView.setImageDrawable(animDrawable);
        tv_current_account = (TextView) contentView.findViewById(getId("switch_account_current_account"));
        Button btn_switch = (Button) contentView.findViewById(getId("switch_account_btn_switch"));
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // After this, dismiss finds initInfo null and starts doLogin, so switching is the
                // failure path entered by hand.
                isSwitchATClicked = true;
                //清空登录信息，关闭窗口后重新登录
                SDKCoreImpl.getInstance().setInitInfo(null);
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes the pending three-second task so no auto-login starts after the dialog
                // is gone.
                mHandler.removeCallbacksAndMessages(null);
                if (animDrawable.isRunning()) {
                    animDrawable.stop();
                }
                if (initInfo == null) {//代表切换失败了
                    SDKCoreImpl.getInstance().doLogin();
                }
            }
        });

    }
    @Override
    public void show() {
        // Each showing starts a new auto-login: nothing from an earlier one carries over.
        isSwitchATClicked = false;
        initInfo = null;
        super.show();
        String autoLoginName = InitInfo.getAllUserName(mContext);
        tv_current_account.setText(autoLoginName);
        animDrawable.start();
        // The delay gives the user DELAY_MILLIS (3000 ms) to press switch before any request goes
        // out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animDrawable.isRunning()) {
                    animDrawable.stop();
                }
                final String taken = InitInfo.getUserTk(mContext);
                // 通过token自动登录
                Api.userAutoLogin(taken, new ValriToCallback<InitInfo>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        SDKCoreImpl.getInstance().setInitInfo(null);
                        ToastUtil.show(mContext,"登录失败");
                        dismiss();
                    }

                    @Override
                    public void sendError(int code, String message) {
                        // Server errors take the same path as exceptions: login info is cleared, a
                        // toast shows, the dialog is dismissed, and the listener starts doLogin.
                        onError(new Exception(message));
                    }

                    @Override
                    public void onResponse(InitInfo response) {
                        // A reply that arrives after switch was pressed is dropped, so it can't
                        // override the user's choice.
                        if (!isSwitchATClicked) {
                            TalkingDataUtil.onLoginSuccessEvent("AutoLogin");
                            response.setFlag("success");
                            response.setFastLogin(1);
                            initInfo = response;
                            SDKCoreImpl.getInstance().setInitInfo(response);
                            SDKCoreImpl.getInstance().setLoginResult(0, response, "自动登录成功");
                            dismiss();
                        }
                    }
                });
            }
        }, DELAY_MILLIS);
    }
}
