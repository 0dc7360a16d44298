/*
 * First step of the password reset by phone. The user types a phone number or account name, and
 * the server is asked for the phone bound to it. If one exists, ChangePWDCodeWindow opens with the
 * typed text as the account and the returned phone, and this dialog closes. The back text and the
 * back key both return to UhaoLoginWindow.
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

import com.torrero.ysdk.plugin.model.CheckBindAccount;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.utils.TVOption;

public class ChangePWDAccountWindow extends BaseDialog {

    private EditText et_phone;
    private TextView iv_back;
    private Button btn_ok;

    public ChangePWDAccountWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(),"uhao_pwd_account");
    }

    @Override
    public void initView(View rooView) {
        btn_ok = (Button) rooView.findViewById(getId("pwd_account_btn_ok"));
        et_phone = (EditText) rooView.findViewById(getId("pwd_account_et_phone"));
        iv_back = (TextView) rooView.findViewById(getId("pwd_account_iv_back"));
        // When TVOption.getTVOpt() is true the back text is hidden but keeps its layout space; the
        // back key still reaches showLogin.
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPhoneBind();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogin();
            }
        });
    }

    /**
     * The login window is shown first, so it is up before this dialog goes away.
     */
    private void showLogin(){
        UhaoLoginWindow.showWindow();
        dismiss();
    }

    // 判断输入的是否为手机号或者账号
    // phoneNum 输入框的内容
    private void checkPhoneBind() {
       final String phoneNum = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(getContext(), "请输入手机或账号");
        }
        else{
            // The trimmed text is sent as typed. An entry with no bound phone stops here with a
            // toast, and the dialog stays open for another try.
            Api.getPhoneByAccount(phoneNum,new ValriToCallback<CheckBindAccount>() {
                @Override
                public void onResponse(CheckBindAccount response) {
                    if(!response.isIsExist())
                        ToastUtil.show(getContext(),"未绑定手机");
                    else {
                        ChangePWDCodeWindow changePWDCodeWindow = new ChangePWDCodeWindow(getContext());
                        // The first argument is stored as the account, so whatever was typed,
                        // phone or account name, travels on as the account for the final submit.
                        changePWDCodeWindow.setAccount(phoneNum,response.getPhone());
                        changePWDCodeWindow.show();
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onBackPressed() {
        showLogin();
    }
}
