/*
 * Phone-number login dialog: the user types a phone number, asks for a verification code, and logs
 * in with the number and the code. initView binds the views, sends all four clickable views to one
 * onClick, and fills in the last phone number that logged in. A successful login adds the phone to
 * the saved accounts, keeps it as the default for next time, passes the response to SDKCoreImpl
 * and closes the dialog. The back key and the back link both return to UhaoLoginWindow. The
 * countdown button is started with onCreate in initView and released with onDestroy in dismiss, so
 * those two calls must stay paired.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.Account;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.PhoneFormatCheckUtils;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.Utils;
import com.torrero.ysdk.plugin.widgets.CountTimeButton;

import java.util.List;

/**
 * 手机号码登录,验证码登录
 */

public class PhoneLoginWindow extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "PhoneLoginWindow";

    private EditText et_phone;                       //手机号码输入框
    private CountTimeButton bt_getCode_plugin;      //重新获取按钮（包含倒计时功能）
    private EditText et_verification;      //验证码输入框
    private TextView iv_back;                        //返回登录窗口
    private TextView switch_account;                 //手机切换账号
    private TextView btn_login;                      //登录按钮
    /**
     * Account picker opened by the switch-account link; it is created on first use and then
     * reused, so later clicks toggle the same window.
     */
    private LoginAccountListWindow listWindow;
    
    

    public PhoneLoginWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(),"uhao_phone_login");
    }

    @Override
    public void initView(View rooView) {
        et_phone = (EditText) rooView.findViewById(getId("phone_et_phone"));
        bt_getCode_plugin = (CountTimeButton) rooView.findViewById(getId("phone_bt_getCode_plugin"));
        bt_getCode_plugin.onCreate("PhoneLoginWindow");
        et_verification = (EditText) rooView.findViewById(getId("phone_et_verification"));
        switch_account = (TextView) rooView.findViewById(getId("phone_switch_account"));
        btn_login = (TextView) rooView.findViewById(getId("phone_btn_login"));
        iv_back = (TextView) rooView.findViewById(getId("phone_iv_back"));
        // Listeners and the prefill run only after every findViewById above, because both use the
        // fields.
        setListener();
        initData();
    }

    private void setListener() {
        btn_login.setOnClickListener(this);
        bt_getCode_plugin.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        switch_account.setOnClickListener(this);
    }

    //初始化当前手机号码
    private void initData() {
        String phone = InitInfo.getUserPhone(getContext());
        et_phone.setText(phone);
        // Places the cursor after the last character, e.g. an 11-digit number leaves it at
        // position 11.
        et_phone.setSelection(phone.length());

    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onBackPressed() {
        showLogin();
    }

    private void showLogin() {
        UhaoLoginWindow.showWindow();
        dismiss();
    }

    //按钮事件监听
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are looked up by resource name on each click, the same way initView looked them up,
        // so the two always match.
        if (id == getId("phone_btn_login")) {//登录
            login();
        } else if (id == getId("phone_bt_getCode_plugin")) {//获取验证码
            sendCode();
        } else if (id == getId("phone_iv_back")) {//返回登录窗口
            showLogin();
        } else if (id == getId("phone_switch_account")) {//切换账号
            List<Account> list = Account.getPhoneAccountList(mContext);
            // When the saved phone-account list is empty, a toast is shown and the picker never
            // opens.
            if(list.size() > 0){
                if(listWindow == null){
                    listWindow = new LoginAccountListWindow(getContext()) {
                        @Override
                        public void onAccountClick(Account account) {
                            // Picking an account fills only the phone field; the code field keeps
                            // whatever was typed.
                            et_phone.setText(account.getAccount());
                        }
                    };
                }



                // A second click while the picker is open closes it instead of reopening it.
                if(listWindow.isShowing()){
                    listWindow.dismiss();
                }else{
                    // The list is read again each time the picker opens, so accounts saved since
                    // the last opening appear.
                    listWindow.setAccountList(list);
                    listWindow.show();
                }
            }else{
                ToastUtil.show(getContext(),"您还没有登录成功，暂不能切换账号呦");
            }

        }
    }

    //执行登录
    private void login() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_verification.getText().toString().trim();
        // Here the phone is only checked for being empty; the format check runs in sendCode.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "验证码不能为空");
        } else {
            // 获取设备唯一标识
            String uuid = Utils.getDeviceUUID(mContext);
            // Sends the phone and code to the server with an empty string, the literal "code" and
            // the device id as the other arguments.
            Api.onLogin(phone, code, "", uuid, "code", new ValriToCallback<InitInfo>() {
                @Override
                public void onError(Exception e) {
                    // Reports result 2 with the exception message; this handler doesn't dismiss,
                    // so the user can try again.
                    super.onError(e);
                    // 登录失败回调
                    SDKCoreImpl.getInstance().setLoginResult(2, null, "登录失败：" + e.getMessage());
                }

                @Override
                public void onResponse(InitInfo response) {
                    TalkingDataUtil.onLoginSuccessEvent("phone");

                    // The flag and fast-login mark are set before the response is stored, so every
                    // later reader of the stored InitInfo sees them.
                    response.setFlag("success");
                    response.setFastLogin(1);
                    //保存登录成功的手机号
                    Account.saveAccount(mContext,phone,"");
                    //保存当前手机号，下次打开时默认显示
                    InitInfo.saveUserPhone(getContext(),phone);

                    // The login info is stored in SDKCoreImpl before result 0 is reported, so it
                    // is already in place when the result goes out.
                    SDKCoreImpl.getInstance().setInitInfo(response);
                    //调用成功
                    SDKCoreImpl.getInstance().setLoginResult(0, response, "登录成功");
                    dismiss();
                }

                @Override
                public boolean needShowLoading() {
                    return true;
                }
            });
        }
    }

    //获取验证码
    private void sendCode() {
        // The countdown is cleared first so that a rejected number never leaves it armed. It is
        // enabled only after both checks pass and before the request is sent, so it runs whatever
        // the server replies.
        bt_getCode_plugin.setBegainCount(false);
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
        } else {
            bt_getCode_plugin.setBegainCount(true);
            Api.sendCode(phone, "login", new StringCallback() {
                @Override
                public void onResponse(String response) {
                    ToastUtil.show(mContext, getString("uhao_send_code_success"));
                }
            });
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (bt_getCode_plugin != null) {
            // The null check covers a dismiss that happens before initView has assigned the
            // button.
            bt_getCode_plugin.onDestroy();
        }
    }
}
