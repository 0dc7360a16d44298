/*
 * Account-and-password login dialog. It prefills the fields from the saved credentials and sends
 * each button click to register, password reset, quick register, the saved-account picker or back
 * to the main login window. Login posts the trimmed inputs through Api.onLogin. On success it
 * saves the account locally, hands the InitInfo to SDKCoreImpl, and once per calendar day per user
 * fetches the user info so that an account with no phone gets the phone-bind window.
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
import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.utils.PreferenceUitl;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AccountLoginWindow extends BaseDialog implements View.OnClickListener {

    /**
     * These fields have no initializers on purpose: BaseDialog's constructor calls initView before
     * this class's field initializers run, so an explicit "= null" would wipe the views bound
     * there.
     */
    private EditText et_phone;
    private EditText et_password;
    private TextView btn_register_quick;
    private TextView btn_login;
    private TextView btn_register;
    private TextView btn_forget_pwd;
    private TextView switch_account;
    private TextView iv_back;

    /**
     * Built lazily on the first switch-account click and then reused. The anonymous subclass
     * copies the picked account's name and password into the input fields.
     */
    private LoginAccountListWindow listWindow;

    public AccountLoginWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_account_login");
    }

    @Override
    public void initView(View rooView) {
        et_phone = (EditText) rooView.findViewById(getId("account_et_phone"));
        et_password = (EditText) rooView.findViewById(getId("account_et_password"));

        btn_register_quick = (TextView) rooView.findViewById(getId("account_btn_register_quick"));
        btn_login = (TextView) rooView.findViewById(getId("account_btn_login"));
        btn_register = (TextView) rooView.findViewById(getId("account_btn_register"));
        btn_forget_pwd = (TextView) rooView.findViewById(getId("account_btn_forget_pwd"));

        switch_account = (TextView) rooView.findViewById(getId("account_switch_account"));
        iv_back = (TextView) rooView.findViewById(getId("account_iv_back"));

        // Must run after the findViewById calls above, because both steps dereference the bound
        // views.
        setListener();
        initData();
    }

    private void setListener() {
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_forget_pwd.setOnClickListener(this);
        btn_register_quick.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        switch_account.setOnClickListener(this);

        // D-pad focus routing for remote-control use: down or right from switch-account, and up
        // from forget-password, all land on the password field.
        switch_account.setNextFocusDownId(getId("account_et_password"));

        switch_account.setNextFocusRightId(getId("account_et_password"));
        btn_forget_pwd.setNextFocusUpId(getId("account_et_password"));
    }

    private void initData() {
        String phone = InitInfo.getUserName(getContext());
        String pwd = InitInfo.getUserPwd(getContext());
        et_phone.setText(phone);
        et_password.setText(pwd);
        // Places the cursor after the prefilled account text.
        et_phone.setSelection(phone.length());
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onClick(View v) {
        // The ids are resolved by name at runtime through getId, so they are not compile-time
        // constants; that is why this is an if-chain and not a switch.
        int id = v.getId();
        if (id == getId("account_btn_register")) {
            YHaoRegisterWindow yHaoRegisterWindow = new YHaoRegisterWindow(mContext);
            yHaoRegisterWindow.setWindowType(YHaoRegisterWindow.WindowType.REGISTER);
            yHaoRegisterWindow.show();

            // Each navigation branch shows the next window and then dismisses this one, so only
            // one login dialog stays on screen.
            dismiss();
        } else if (id == getId("account_btn_forget_pwd")) {
            // 忘记密码
            ChangePWDAccountWindow pwdAccountWindow = new ChangePWDAccountWindow(getContext());
            pwdAccountWindow.show();
            dismiss();
        } else if (id == getId("account_btn_register_quick")) {
            // 快速注册
            QuickRegisterWindow quickRegisterWindow = new QuickRegisterWindow(getContext());
            quickRegisterWindow.show();
            dismiss();
        } else if (id == getId("account_btn_login")) {
            // 登录逻辑
            login();
        } else if (id == getId("account_iv_back")) {
            showLogin();
        } else if (id == getId("account_switch_account")) {
            List<Account> list = Account.getAccountList(mContext);
            // With no saved accounts a toast explains that switching is unavailable, and no picker
            // is created.
            if (list.size() > 0) {
                if (listWindow == null) {
                    listWindow = new LoginAccountListWindow(getContext()) {
                        @Override
                        public void onAccountClick(Account account) {
                            et_phone.setText(account.getAccount());
                            et_password.setText(account.getPassword());
                        }
                    };
                }
                // A second click closes the open picker. The list is reloaded every time it opens,
                // so newly saved accounts appear.
                if (listWindow.isShowing()) {
                    listWindow.dismiss();
                } else {
                    listWindow.setAccountList(list);
                    listWindow.show();
                }
            } else {
                ToastUtil.show(getContext(), "您还没有登录成功，暂不能切换账号哦");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is non-cancelable, so the back key is routed to the main login window instead
        // of just closing.
        showLogin();
    }

    private void showLogin() {
        // 显示登录窗口并关闭当前的Dialog
        UhaoLoginWindow.showWindow();
        dismiss();
    }

    private void login() {
        // Both inputs are trimmed, so whitespace-only input counts as empty. The account is
        // checked before the password, and each case shows its own toast.
        final String phone = et_phone.getText().toString().trim();// 账号
        final String pwd = et_password.getText().toString().trim();// 密码
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "账号不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mContext, "密码不能为空");
        } else {
            String uuid = Utils.getDeviceUUID(mContext);
            // On failure, code 2 with the exception message goes to SDKCoreImpl. On success, code
            // 0 is reported.
            Api.onLogin(phone, "", pwd, uuid, "password", new ValriToCallback<InitInfo>() {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    SDKCoreImpl.getInstance().setLoginResult(2, null, "登录失败：" + e.getMessage());
                }

                @Override
                public void onResponse(InitInfo response) {
                    TalkingDataUtil.onLoginSuccessEvent("account");
                    response.setFlag("success");
                    response.setFastLogin(1);

                    // 存储信息到本地
                    Account.saveAccount(AccountLoginWindow.this.mContext, response.getUserName(), pwd);// 帐号本地化
                    InitInfo.saveUser(AccountLoginWindow.this.getContext(), response.getUserName(), pwd);// 用户名和密码本地化

                    // The InitInfo is stored on SDKCoreImpl before the success result is reported.
                    SDKCoreImpl.getInstance().setInitInfo(response);
                    SDKCoreImpl.getInstance().setLoginResult(0, response, "登录成功");

                    // The check runs before dismiss. The user-info fetch it may start is
                    // asynchronous, so its callback can arrive after this dialog has closed.
                    isTodayFirstLogin(response.getUserName());

                    AccountLoginWindow.this.dismiss();
                }

                @Override
                public boolean needShowLoading() {
                    return true;
                }
            });
        }
    }


    private void isTodayFirstLogin(String userName) {
        // The key is per user, and it holds the last yyyy-MM-dd date on which the check ran. The
        // empty default never equals a formatted date, so a user's first login always counts as
        // the first of the day.
        String key = "LoginBindPhoneTime_" + userName;
        String lastTime = PreferenceUitl.getInstance(getContext()).getString(key, "");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayTime = df.format(new Date(System.currentTimeMillis()));
        if (!lastTime.equals(todayTime)) {// 判断是否为当日首次登录
            // 当日首次登录
            // 保存当日首次登录状态
            PreferenceUitl.getInstance(getContext()).saveString(key, todayTime);
            getUerInfo();
        }
    }

    private void getUerInfo() {
        Api.onGetUserInfo(getContext(), new ValriToCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo response) {
                String phone = response.getPhone();
                // Only a null or empty phone opens PhoneBindWindow; a bound account gets no
                // further action.
                if (TextUtils.isEmpty(phone)) {
                    // 未绑定手机, 则弹出绑定手机的页面
                    PhoneBindWindow phoneBindWindow = new PhoneBindWindow(AccountLoginWindow.this.getContext());
                    phoneBindWindow.show();
                    AccountLoginWindow.this.dismiss();
                }
            }
        });
    }

}
