/*
 * Second step of the reset. It shows the masked bound phone, sends a "reset" SMS code to that
 * phone when asked, and checks the typed code with the server. On a good check it opens
 * ChangePWDSubmitWindow with phone, code and account. setAccount must be called before show,
 * because the label is filled on show and both sendCode and next read phone. The countdown button
 * is set up with this class's TAG in initView and torn down in dismiss.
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

import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.StringUtils;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.widgets.CountTimeButton;
import com.torrero.ysdk.utils.TVOption;

public class ChangePWDCodeWindow extends BaseDialog {

    private static final String TAG = "ChangePWDCodeWindow";

    private TextView iv_back, tv_current_bind_phone;
    private Button btn_ok;
    private CountTimeButton bt_getCode_plugin;
    private EditText et_verification;

    /**
     * Both are set only by setAccount; with no phone, sendCode refuses with a toast.
     */
    private String phone, account;

    public ChangePWDCodeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_pwd_code");
    }


    @Override
    public void initView(View rooView) {
        btn_ok = (Button) rooView.findViewById(getId("pwd_code_btn_ok"));
        iv_back = (TextView) rooView.findViewById(getId("pwd_code_iv_back"));
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);
        tv_current_bind_phone = (TextView) rooView.findViewById(getId("pwd_code_tv_current_bind_phone"));
        et_verification = (EditText) rooView.findViewById(getId("pwd_code_et_verification"));

        bt_getCode_plugin = (CountTimeButton) rooView.findViewById(getId("pwd_code_bt_getCode_plugin"));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogin();
            }
        });

        // Filled on show rather than in initView, because the caller supplies the phone through
        // setAccount after constructing the dialog.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                tv_current_bind_phone.setText("绑定的手机：" + StringUtils.getStarPhone(phone));
            }
        });

        bt_getCode_plugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();

            }
        });

        bt_getCode_plugin.onCreate(TAG);
    }

    private void showLogin(){
        UhaoLoginWindow.showWindow();
        dismiss();
    }


    public void setAccount(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    // 发送验证码
    private void sendCode() {
       // The count flag is cleared first and set to true only once a phone is known, so an empty
       // phone leaves it off.
       bt_getCode_plugin.setBegainCount(false);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
        } else {
            bt_getCode_plugin.setBegainCount(true);

            // The toast only confirms the request; the count flag is already true before the
            // server answers.
            Api.sendCode(phone, "reset", new StringCallback() {
                @Override
                public void onResponse(String response) {
                    ToastUtil.show(mContext, getString("uhao_send_code_success"));
                }
            });
        }
    }

    // 检查验证码后进入修改密码界面
    private void next() {
        final String code = et_verification.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
        } else {
            // The code is only checked here. The same code is passed to the submit step and sent
            // again with the new password.
            Api.checkSmsCode(phone, code, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    ChangePWDSubmitWindow changePWDSubmitWindow = new ChangePWDSubmitWindow(getContext());
                    changePWDSubmitWindow.setPhoneAndCode(phone, code, account);
                    changePWDSubmitWindow.show();
                    dismiss();
                }

                @Override
                public boolean needShowLoading() {
                    return true;
                }
            });
        }
    }

    /**
     * Every exit (next, the back text, the back key) ends in dismiss, so onDestroy pairs with the
     * onCreate(TAG) call made in initView.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (bt_getCode_plugin != null) {
            bt_getCode_plugin.onDestroy();
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onBackPressed() {
        // The back key returns to UhaoLoginWindow, not to the account step.
        showLogin();
    }
}
