/*
 * Binds a phone number to the current user through a dialog with a phone field, a code field and a
 * button that sends a verification code. Sending a code and binding both check the phone first: it
 * must be non-empty, then pass PhoneFormatCheckUtils. Binding also needs a non-empty code, and its
 * onResponse stores the phone in the cached UCUserInfo and closes the dialog. The code button is
 * set up with onCreate(TAG) in initView and released with onDestroy in dismiss. The back key and
 * the back view both just dismiss.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.PhoneFormatCheckUtils;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.widgets.CountTimeButton;
import com.torrero.ysdk.utils.TVOption;

/**
 * 绑定手机号弹窗
 */

public class PhoneBindWindow extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "PhoneBindWindow";
    private EditText et_phone;
    private EditText et_verification;
    private CountTimeButton bt_getCode_plugin;
    private TextView iv_back;
    private TextView btn_login;

    public PhoneBindWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_phone_bind");
    }

    @Override
    public void initView(View rooView) {
        et_phone = (EditText) rooView.findViewById(getId("phone_bind_et_phone"));
        bt_getCode_plugin = (CountTimeButton) rooView.findViewById(getId("phone_bind_bt_getCode_plugin"));
        bt_getCode_plugin.onCreate(TAG);
        et_verification = (EditText) rooView.findViewById(getId("phone_bind_et_verification"));
        btn_login = (TextView) rooView.findViewById(getId("phone_bind_btn_login"));
        iv_back = (TextView) rooView.findViewById(getId("phone_bind_iv_back"));
        // On TV the back view is hidden and the tips text is shown; elsewhere it is the reverse.
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);
        TextView phone_bind_tips = (TextView) rooView.findViewById(getId("phone_bind_tips"));
        phone_bind_tips.setVisibility(TVOption.getTVOpt() ? View.VISIBLE : View.INVISIBLE);
        setListener();


    }

    private void setListener() {
        btn_login.setOnClickListener(this);
        bt_getCode_plugin.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        showLeftMenu();
    }

    private void showLeftMenu() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are looked up again by the same names that initView used, so renaming a view id
        // means changing both places.
        if (id == getId("phone_bind_btn_login")) { // 绑定手机登录
            login();

        } else if (id == getId("phone_bind_bt_getCode_plugin")) { // 发送验证码
            sendCode();
        } else if (id == getId("phone_bind_iv_back")) {      // 处理返回逻辑
            showLeftMenu();
        }
    }

    private void login() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_verification.getText().toString().trim();
        // The checks stop at the first failure with a toast, in this order: empty phone, illegal
        // phone, empty code.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getContext(), "请输入手机号");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        Api.phoneBind(phone, code, "", "", new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Only the phone field of the cached user info changes; the rest is saved back as
                // it was read.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(getContext());
                ucUserInfo.setPhone(phone);
                UCUserInfo.saveCache(mContext, ucUserInfo);
                ToastUtil.show(mContext, "绑定成功");
                dismiss();
            }
        });
    }

    private void sendCode() {
        // The flag is cleared before the phone is checked and set true only after the phone passes
        // both checks, so a rejected phone leaves it false.
        bt_getCode_plugin.setBegainCount(false);
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        bt_getCode_plugin.setBegainCount(true);
        // Asks for a code of type "bind" for this phone. The toast appears only when onResponse is
        // called.
        Api.sendCode(phone, "bind", new StringCallback() {
            @Override
            public void onResponse(String response) {
                ToastUtil.show(mContext, getString("uhao_send_code_success"));
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check skips onDestroy when the button was never assigned.
        if (bt_getCode_plugin != null)
            bt_getCode_plugin.onDestroy();

    }

}
