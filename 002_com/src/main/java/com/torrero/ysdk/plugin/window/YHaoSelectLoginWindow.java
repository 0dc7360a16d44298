/*
 * Shows a full-screen chooser between the SDK's own account login and the distribution channel's
 * login. One static instance is kept and bound to the activity that SDKCoreImpl reports as
 * current. showWindow rebuilds that instance when a different activity is current. Choosing own
 * login opens UhaoLoginWindow and closes this chooser. Choosing channel login logs an event, calls
 * XYSDK.login and leaves the chooser open. The back key does not close the chooser; it hands over
 * to the login manager's exit prompt.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrito.pay.virtual.XYSDK;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.utils.ChannelUtils;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.utils.TVOption;

/**
 * 选择登录方式界面
 */
public class YHaoSelectLoginWindow extends BaseDialog implements View.OnClickListener {

    /**
     * Built from the current activity, and built anew when a newer activity is current.
     */
    private static YHaoSelectLoginWindow mInstance = null;
    /**
     * Does nothing when there is no current activity or it is finishing. The isShowing check keeps
     * repeated calls from showing the dialog twice.
     */
    public static void showWindow() {
        Activity activity = SDKCoreImpl.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Compares by identity, since a dialog built on an older activity cannot be shown on a
            // new one.
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new YHaoSelectLoginWindow(activity);
            }
            if (!mInstance.isShowing()) {
                mInstance.show();
            }
        }
    }
    /**
     * The instance is kept after dismissal, so a later showWindow on the same activity reuses it.
     */
    public static void dismissWindow() {
        if (mInstance != null && mInstance.isShowing()) {
            mInstance.dismiss();
        }
    }

    private TextView select_login_iv_back; // 返回
    private View select_login_valrito_ll;
    private Button select_login_valrito_btn;
    private ImageView select_login_valrito_iv;
    private View select_login_other_ll;
    private Button select_login_other_btn;
    private ImageView select_login_other_iv;

    public YHaoSelectLoginWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getId("select_login_iv_back")) {
            this.dismiss();
        } else if (id == getId("select_login_valrito_btn")
                || id == getId("select_login_valrito_iv")) { // 使用交玩登录
            UhaoLoginWindow.showWindow();
            this.dismiss();
        } else if (id == getId("select_login_other_btn")
                || id == getId("select_login_other_iv")) { // 使用第三方渠道登录
            // The event name is the channel with a "TV_" prefix; a channel "x" gives "TV_x".
            String channel = SDKCoreImpl.getInstance().getChannel();
            TalkingDataUtil.onLoginInitiateEvent("TV_" + channel);
            XYSDK.getInstance().login();
        }
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_select_login");
    }

    @Override
    public void initView(View rooView) {
        select_login_iv_back = (TextView) rooView.findViewById(getId("select_login_iv_back"));
        // Hidden in TV mode, matching the register window's back arrow.
        select_login_iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);
        select_login_valrito_ll = rooView.findViewById(getId("select_login_valrito_ll"));
        select_login_valrito_btn = (Button) rooView.findViewById(getId("select_login_valrito_btn"));
        select_login_valrito_iv = (ImageView) rooView.findViewById(getId("select_login_valrito_iv"));
        select_login_other_ll = rooView.findViewById(getId("select_login_other_ll"));
        select_login_other_btn = (Button) rooView.findViewById(getId("select_login_other_btn"));
        select_login_other_iv = (ImageView) rooView.findViewById(getId("select_login_other_iv"));

        setListener();
    }

    private void setListener() {
        select_login_iv_back.setOnClickListener(this);
        select_login_valrito_btn.setOnClickListener(this);
        select_login_valrito_iv.setOnClickListener(this);
        select_login_other_btn.setOnClickListener(this);
        select_login_other_iv.setOnClickListener(this);

        // Listeners are attached even when the own-login row is GONE, but a GONE row cannot be
        // clicked.
        select_login_valrito_ll.setVisibility(ChannelUtils.showValriToLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getBackGroundColor() {
        // Fully opaque, so nothing behind the chooser shows through.
        return Color.parseColor("#ff090909");
    }

    @Override
    public void onBackPressed() {
        // The back key asks the login manager for its exit flow instead of dismissing the chooser.
        SDKCoreImpl.getInstance().getLoginManager().showExit(0);
    }

}
