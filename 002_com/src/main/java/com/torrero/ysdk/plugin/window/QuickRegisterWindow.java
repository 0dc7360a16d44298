/*
 * One-tap registration dialog: each time it is shown, it asks the server for a generated account
 * and writes it into the account field. It then registers whatever account and password the user
 * confirms. The generated record must have arrived before registration can go ahead, because its
 * getVMacNum value is sent with the request. After success the credentials are cached,
 * AccountLoginWindow opens and this dialog closes; back returns to UhaoLoginWindow.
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
import com.torrero.ysdk.plugin.model.GenerateAccount;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.SelectorUtil;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.YTextUtils;
import com.torrero.ysdk.utils.TVOption;

/**
 * 一键注册窗口
 */

public class QuickRegisterWindow extends BaseDialog {
    private TextView iv_back;
    private Button btn_ok;
    private EditText et_phone;
    private EditText et_password;

    /**
     * Stays null until the first generate response arrives; fastLogin refuses to run while it is
     * null.
     */
    private GenerateAccount generateAccount;

    public QuickRegisterWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_quick_register");
    }

    @Override
    public void initView(View rooView) {
        // Records a registration start each time the view is built.
        TalkingDataUtil.onRegisterInitiateEvent("QuickRegister");
        btn_ok = (Button) rooView.findViewById(getId("quick_register_btn_ok"));
        et_phone = (EditText) rooView.findViewById(getId("quick_register_et_phone"));
        et_password = (EditText) rooView.findViewById(getId("quick_register_et_password"));
        //设置按钮背景
        btn_ok.setBackgroundDrawable(SelectorUtil.getLoginBtnDrawable(mContext));
        //设置返回
        iv_back = (TextView) rooView.findViewById(getId("quick_register_iv_back"));
        // When TVOption.getTVOpt() is true the back view is made INVISIBLE. It keeps its layout
        // space but can't be tapped, and the back key still works through onBackPressed.
        iv_back.setVisibility(!TVOption.getTVOpt() ? View.VISIBLE : View.INVISIBLE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastLogin();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
        setUp();
    }

    private void toLogin() {
        UhaoLoginWindow.showWindow();
        dismiss();
    }


    /**
     * The generate request runs on every show, so reopening the dialog replaces the account with a
     * fresh one.
     */
    private void setUp() {
        //窗口显示时自动生成账号
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                generateXyAccount();
            }
        });
    }

    // 获取自动生成的账号
    private void generateXyAccount() {
        Api.generateXyAccount(new ValriToCallback<GenerateAccount>() {
            @Override
            public void onResponse(GenerateAccount response) {
                generateAccount = response;
                // 显示生成的账号
                et_phone.setText(generateAccount.getAccount());
                // Places the cursor after the last character of the generated account.
                et_phone.setSelection(generateAccount.getAccount().length());
            }
        });
    }

    // 快速注册
    private void fastLogin() {
        if (generateAccount == null) {
            ToastUtil.show(getContext(), "正在生成默认账号，请稍后");
            return;
        }
        // The user may have edited the field, so the typed account is what gets sent; only
        // getVMacNum still comes from the generated record.
        final String account = et_phone.getText().toString().trim();
        final String pwd = et_password.getText().toString().trim();
        // The account must be exactly eight ASCII letters or digits: "ab12cd34" passes, while
        // "ab12cd3" (seven characters) and "ab12-d34" fail.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getContext(), "请输入账号");
        } else if (!YTextUtils.isMatch("^[a-zA-Z0-9]{8}$", account)) {
            ToastUtil.show(getContext(), "您输入的账号有误，请输入8位 字母+数字组合");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(getContext(), "请设置密码");
        } else if (!YTextUtils.isAccountEffect(pwd)) {
            ToastUtil.show(getContext(), "您输入的密码有误，请输入6~12位 字母或数字");
        } else {
            Api.fastLogin(account, pwd, String.valueOf(generateAccount.getVMacNum()), new StringCallback() {
                @Override
                public void onResponse(String response) {
                    // The new account and password go into both the default-user cache and the
                    // saved account list before the account login window opens.
                    TalkingDataUtil.onRegisterSuccessEvent("QuickRegister");
                    // 保存缓存
                    InitInfo.saveUser(getContext(), account, pwd);
                    Account.saveAccount(mContext,account,pwd);
                    // 跳转到账号登录
                    AccountLoginWindow accountLoginWindow = new AccountLoginWindow(getContext());
                    accountLoginWindow.show();

                    ToastUtil.show(getContext(), "注册成功");
                    // 关闭该窗口
                    dismiss();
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
        toLogin();
    }
}
