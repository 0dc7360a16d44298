/*
 * Shows a dialog for phone-number registration or password reset, in one of two modes picked by
 * setWindowType. That call must come after initView has bound the views, because it writes to the
 * title and confirm button; it also sets the sendType that both the code request and the final
 * request send. Getting a code checks the phone number, calls Api.sendCode and starts the
 * countdown button. Confirm checks all three fields, calls Api.registerOrForgetPwd and, on a
 * response, returns to the login window. The back arrow and the back key also return to the login
 * window.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrero.ysdk.plugin.model.Account;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.PhoneFormatCheckUtils;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.SelectorUtil;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.widgets.CountTimeButton;
import com.torrero.ysdk.utils.TVOption;

/**
 * 注册界面，分 注册与忘记密码
 */
public class YHaoRegisterWindow extends BaseDialog implements View.OnClickListener {
    private TextView iv_back; // 返回
    private TextView tv_title; // 标题
    private Button btn_ok; // 确定按钮
    private EditText et_phone; // 手机号
    private EditText et_verification; // 验证码
    private EditText et_password; // 密码
    private CountTimeButton bt_getCode_plugin; // 获取验证码

    /**
     * This stays empty until setWindowType runs, and the same value goes to both Api.sendCode and
     * Api.registerOrForgetPwd, so the code that is sent and the request that uses it share one
     * mode.
     */
    private String sendType = ""; // init 或 reset
    private WindowType windowType; // 密码还是注册

    public YHaoRegisterWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_register");
    }

    @Override
    public void initView(View rooView) {
        iv_back = (TextView) rooView.findViewById(getId("register_iv_back"));
        // INVISIBLE rather than GONE hides the back arrow in TV mode while keeping its space in
        // the layout.
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);
        tv_title = (TextView) rooView.findViewById(getId("register_tv_title"));
        btn_ok = (Button) rooView.findViewById(getId("register_btn_ok"));
        et_phone = (EditText) rooView.findViewById(getId("register_et_phone"));
        et_verification = (EditText) rooView.findViewById(getId("register_et_verification"));
        et_password = (EditText) rooView.findViewById(getId("register_et_password"));
        bt_getCode_plugin = (CountTimeButton) rooView.findViewById(getId("register_bt_getCode_plugin"));
        btn_ok.setBackgroundDrawable(SelectorUtil.getLoginBtnDrawable(mContext));
        setListener();
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * 设置是注册功能还是忘记密码
     * @param windowType REGISTER 为注册
     *                   FORGET_PWD 为忘记密码
     */
    public void setWindowType(WindowType windowType) {
        this.windowType = windowType;
        if (windowType == WindowType.REGISTER) {
            tv_title.setText("注册账号");
            btn_ok.setText("注册");
            sendType = "init";
        } else {
            tv_title.setText("修改密码");
            btn_ok.setText("立即修改");
            sendType = "reset";
        }

    }

    @Override
    public int getBackGroundColor() {
        // ARGB value with an alpha of e6, so the dark backdrop is slightly translucent, unlike the
        // fully opaque ff used by the login-method window.
        return Color.parseColor("#e6090909");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        bt_getCode_plugin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getId("register_iv_back")) {
            toLogin();
        } else if (id == getId("register_btn_ok")) {
            // Any windowType other than REGISTER, including one never set, takes the reset path
            // here.
            if (windowType == WindowType.REGISTER) {
                TalkingDataUtil.onRegisterInitiateEvent("Phone");
                register();
            } else {
                forgetPwd();
            }
        } else if (id == getId("register_bt_getCode_plugin")) {
            ToastUtil.show(mContext, "获取验证码");
            sendCode();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The login window is shown before this dialog is dismissed, so the user is never left without
     * a window.
     */
    private void toLogin() {
        UhaoLoginWindow.showWindow();
        this.dismiss();
    }


    //注册
    private void register() {
        execute(sendType);
    }

    private void forgetPwd() {
        execute(sendType);
    }

    @SuppressWarnings("ConstantConditions")
    private void execute(String sendType) {
        // phone and pwd are final because the response callback reads them. All three inputs are
        // trimmed, so a field holding only spaces counts as empty.
        final String phone = et_phone.getText().toString().trim();
        String code = et_verification.getText().toString().trim();
        final String pwd = et_password.getText().toString().trim();

        // Checks run in order and stop at the first failure with a toast, so no request is sent.
        // For example, a valid phone with an empty code reports only the code.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mContext, "密码不能为空");
        } else {
            Api.registerOrForgetPwd(phone, code, pwd, sendType, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    // windowType is read when the response arrives, not when confirm was pressed.
                    if (windowType == WindowType.FORGET_PWD) {
                        ToastUtil.show(mContext, "修改成功");
                    } else {
                        // Only registration counts as one and stores the credentials locally. A
                        // reset leaves any saved password untouched.
                        TalkingDataUtil.onRegisterSuccessEvent("Phone");
                        Account.saveAccount(mContext, phone, pwd);
                        InitInfo.saveUser(getContext(), phone, pwd);
                        ToastUtil.show(mContext, "注册成功");
                    }
                    // Both modes end by returning to the login window after any response this
                    // callback receives.
                    toLogin();
                }
            });
        }
    }

    /**
     * 发送验证码
     */
    @SuppressWarnings("ConstantConditions")
    private void sendCode() {
        // The countdown flag is cleared first and set again only once a code request has gone out,
        // so an empty or malformed number leaves the button without a countdown.
        bt_getCode_plugin.setBegainCount(false);
        final String phone = et_phone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
        } else {
            Api.sendCode(phone, sendType, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    ToastUtil.show(mContext, getString("uhao_send_code_success"));
                }

            });
            // This is set right after the request is dispatched, not in the callback, so the
            // countdown starts without waiting for the server.
            bt_getCode_plugin.setBegainCount(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key returns to the login window instead of only closing this dialog.
        toLogin();
    }

    public enum WindowType {
        REGISTER, FORGET_PWD
    }
}
