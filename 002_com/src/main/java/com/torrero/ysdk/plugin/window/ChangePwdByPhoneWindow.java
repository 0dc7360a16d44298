/*
 * Runs a dialog that lets the user reset their password by phone. initView prefills the phone
 * field from the cached user info and wires the buttons. The code button requests a "reset"
 * verification code through Api.sendCode while the CountTimeButton counts down. The confirm button
 * sends the phone, code, new password and cached account to Api.setNewPassword. On success the
 * password is stored in both InitInfo and Account and the dialog closes. The countdown button's
 * lifecycle follows the dialog: onCreate with TAG in initView, onDestroy in dismiss.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrero.ysdk.plugin.model.Account;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.YTextUtils;
import com.torrero.ysdk.plugin.widgets.CountTimeButton;
import com.torrero.ysdk.utils.TVOption;

/**
 * 类描述：修改密码(通过手机修改)
 **/
public class ChangePwdByPhoneWindow extends BaseDialog {
    /**
     * Passed to the countdown button's onCreate so the button is registered under this dialog's
     * name.
     */
    private static final String TAG = "ChangePwdByPhoneWindow";
    private EditText et_phone;
    private EditText et_verification;
    private EditText et_new_pwd;
    private Button btn_ok;
    private CountTimeButton bt_getCode_plugin;
    /**
     * Read once in initView. When null, changePwd does nothing at all, and its account is the one
     * the new password is sent for and saved under.
     */
    private UCUserInfo localCache;
    private TextView iv_back;

    public ChangePwdByPhoneWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_change_pwd_by_phone");
    }

    @Override
    public void initView(View rooView) {
        et_phone = rooView.findViewById(getId("change_pwd_by_phone_et_phone"));
        et_verification = rooView.findViewById(getId("change_pwd_by_phone_et_verification"));
        et_new_pwd = rooView.findViewById(getId("change_pwd_by_phone_et_new_pwd"));
        btn_ok = rooView.findViewById(getId("change_pwd_by_phone_btn_ok"));
        bt_getCode_plugin = rooView.findViewById(getId("change_pwd_by_phone_bt_getCode_plugin"));
        bt_getCode_plugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        // Pairs with onDestroy in dismiss, so every path that closes the dialog stops the
        // countdown.
        bt_getCode_plugin.onCreate(TAG);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwd();
            }
        });
        localCache = UCUserInfo.getUcUserInfo(getContext());
        // The phone is prefilled only when cached info exists; the field stays editable, and
        // whatever it holds at submit time is what gets sent.
        if (null != localCache) {
            et_phone.setText(localCache.getPhone());
        }
        iv_back = rooView.findViewById(getId("change_pwd_by_phone_iv_back"));
        // On the TV option the back control is INVISIBLE rather than GONE, so it is hidden but
        // still takes its space in the layout.
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = et_phone.getText().toString().trim();
        // Counting is switched off first, so an empty phone leaves the button idle. Only a
        // non-empty number turns counting on, before the request is sent rather than on its
        // response.
        bt_getCode_plugin.setBegainCount(false);
        if(TextUtils.isEmpty(phone)){
            ToastUtil.show(mContext, "手机号不能为空");
        }else {
            bt_getCode_plugin.setBegainCount(true);
            // The "reset" purpose string accompanies the phone; the success toast appears only
            // when a response arrives.
            Api.sendCode(phone, "reset", new StringCallback() {
                @Override
                public void onResponse(String response) {
                    ToastUtil.show(mContext,getString("uhao_send_code_success"));
                }
            });

        }

    }

    private void changePwd() {
        // Without cached user info there is no account to bind the new password to, so the tap is
        // ignored silently.
        if (null != localCache) {
            final String phone = et_phone.getText().toString().trim();
            final String newPassword = et_new_pwd.getText().toString().trim();
            String code = et_verification.getText().toString().trim();
            // Only the new password is checked: empty first, then YTextUtils.isPWDEffect. Phone
            // and code are passed on trimmed, with no check here.
            if(TextUtils.isEmpty(newPassword)){
                ToastUtil.show(mContext, "请输入新密码");
            }else if (!YTextUtils.isPWDEffect(newPassword)) {
                ToastUtil.show(mContext, "您输入的密码有误，请重新输入");
            }else {
                // The account comes from the cache, not from the phone field, so the phone only
                // serves to verify the code.
                Api.setNewPassword(phone, code, newPassword, localCache.getXyAccount(), new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        ToastUtil.show(getContext(), "修改密码成功");
                        // The new password is saved to InitInfo and to the Account store under the
                        // cached account before the dialog closes.
                        InitInfo.saveUserPwd(getContext(), newPassword);
                        Account.saveAccount(getContext(), localCache.getXyAccount(), newPassword);
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss that happens before initView has assigned the button.
        super.dismiss();
        if (null != bt_getCode_plugin){
            bt_getCode_plugin.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, by key or by the back view, reopens the home window instead of only closing this
        // dialog.
        toHomeWindow();
    }

    /**
     * 返回页面
     */
    private void toHomeWindow() {
        HomeWindow.showHomeWindow();
        dismiss();
    }
}
