/*
 * Final step of the reset. It takes the new password twice, validates it, and sends it with the
 * phone, SMS code and account carried from ChangePWDCodeWindow. On success the password is stored
 * in InitInfo and, under the account, in Account, and AccountLoginWindow opens. The back text and
 * the back key also lead there. setPhoneAndCode must be called before submit, because the request
 * reads those fields.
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
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.YTextUtils;
import com.torrero.ysdk.utils.TVOption;

public class ChangePWDSubmitWindow extends BaseDialog {

    private  static final String TAG = "ChangePWDSubmitWindow";

    private EditText et_newpwd, et_password;
    private TextView iv_back;
    private Button btn_ok;

    private String phone,code, account;

    public ChangePWDSubmitWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(),"uhao_pwd_submit");
    }

    @Override
    public void initView(View rooView) {
        btn_ok = (Button) rooView.findViewById(getId("pwd_submit_btn_ok"));
        et_newpwd = (EditText) rooView.findViewById(getId("pwd_submit_et_newpwd"));
        et_password = (EditText) rooView.findViewById(getId("pwd_submit_et_password"));
        iv_back = (TextView) rooView.findViewById(getId("pwd_submit_iv_back"));
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePwd();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLogin();
            }
        });
    }

    public void setPhoneAndCode(String phone, String code, String account) {
        this.phone = phone;
        this.code = code;
        this.account = account;
    }

    /**
     * Checks run in order and stop at the first failure: new password present, new password passes
     * YTextUtils.isPWDEffect, confirmation present, confirmation equal. Only the new field goes
     * through isPWDEffect; the confirmation is checked by equality alone. Example: "abc123" and
     * "abc124" pass the first three checks and stop at the mismatch toast.
     */
    private void changePwd() {
        final String pwd = et_password.getText().toString().trim();
       String newPassword = et_newpwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(mContext, "请输入新密码");
        } else if (!YTextUtils.isPWDEffect(newPassword)) {
            ToastUtil.show(mContext, "您输入的密码有误，请重新输入");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mContext, "请确认密码");
        } else if (!pwd.equals(newPassword)) {
            ToastUtil.show(mContext, "您输入的密码不一致，请重新输入");
        } else {
            // pwd is sent here; at this point it equals newPassword.
            Api.setNewPassword(phone, code, pwd,account, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    ToastUtil.show(getContext(), "修改密码成功");
                    InitInfo.saveUserPwd(getContext(),pwd);
                    // Stored under the account carried through the flow, which is the text typed
                    // in the first step.
                    Account.saveAccount(getContext(),account,pwd);
                   toLogin();
                }
            });
        }
    }

    private void toLogin(){
        AccountLoginWindow accountLoginWindow = new AccountLoginWindow(getContext());
        accountLoginWindow.show();
        dismiss();
    }


    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }
    @Override
    public void onBackPressed() {
        toLogin();
    }
}
