/*
 * Dialog that binds an email address to the account in one of three modes, which setBindType sets
 * before show: a first binding, a check of the current address before a change, and entry of the
 * new address. The show listener arranges the views for the mode. In first-binding mode it also
 * fetches the user info to build a security-level title. The code button requests a verification
 * code, and the confirm button submits the address and code through Api.emailBind with a numeric
 * type taken from the mode. A successful change step opens a fresh instance in input-new mode and
 * closes this one, while a successful bind writes the email into the cached UCUserInfo.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.StringUtils;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.widgets.CountTimeButton;
import com.torrero.ysdk.utils.TVOption;

public class BindEmailWindow extends BaseDialog {
    /**
     * Drives the layout, the confirm action and the numeric send type. BIND_FIRST and
     * BIND_INPUT_NEW read the address from et_phone, while BIND_CHANGE uses the stored phone
     * field.
     */
    public enum BindType {
        BIND_FIRST, BIND_CHANGE, BIND_INPUT_NEW
    }

    private static final String TAG = "BindEmailWindow";
    private EditText et_phone;
    private EditText et_verification;
    private TextView tv_title, tv_phone_binded;
    private Button btn_ok;
    private TextView iv_back;
    /**
     * Stays null until setBindType runs. With null, the confirm and show handlers match no branch
     * and getSendType yields 0.
     */
    private BindType bindType;
    /**
     * 旧邮箱
     */
    private String phone;

    private CountTimeButton bt_getCode_plugin;
    private TextView bind_email_tips;

    public BindEmailWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_bind_email");
    }

    @Override
    public void initView(View rooView) {
        bt_getCode_plugin = (CountTimeButton) rooView.findViewById(getId("bind_email_bt_getCode_plugin"));
        tv_title = (TextView) rooView.findViewById(getId("bind_email_tv_title"));
        tv_phone_binded = (TextView) rooView.findViewById(getId("bind_email_tv_phone_binded"));
        btn_ok = (Button) rooView.findViewById(getId("bind_email_btn_ok"));
        et_phone = (EditText) rooView.findViewById(getId("bind_email_et_phone"));
        et_verification = (EditText) rooView.findViewById(getId("bind_email_et_verification"));
        bind_email_tips = (TextView) rooView.findViewById(getId("bind_email_tips"));
        iv_back = (TextView) rooView.findViewById(getId("bind_email_iv_back"));

        // The back control is hidden when TVOption.getTVOpt() returns true, but onBackPressed
        // still sends the Back key to showLeftMenu.
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bindType == BindType.BIND_FIRST) {
                    emailBind();
                } else if (bindType == BindType.BIND_CHANGE) {
                    changeBind();
                } else if (bindType == BindType.BIND_INPUT_NEW) {
                    emailBind();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftMenu();
            }
        });
        // Runs on every show, so setBindType must be called before show for the views to match the
        // mode. The tips line always starts hidden here, and only the getUerInfo reply can reveal
        // it.
        setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                bind_email_tips.setVisibility(View.INVISIBLE);
                if (bindType == BindType.BIND_FIRST) {
                    et_phone.setVisibility(View.VISIBLE);
                    tv_phone_binded.setVisibility(View.INVISIBLE);
                    // In this mode the title comes from the asynchronous user-info reply, so it
                    // changes after the dialog appears.
                    getUerInfo();
                    et_phone.requestFocus();
                } else if (bindType == BindType.BIND_CHANGE) {
                    tv_title.setText("更换邮箱绑定");
                    tv_phone_binded.setVisibility(View.VISIBLE);
                    et_phone.setVisibility(View.INVISIBLE);
                    // The old address is shown as a read-only label, and the user only types the
                    // code sent to it.
                    tv_phone_binded.setText(phone);
                } else if (bindType == BindType.BIND_INPUT_NEW) {
                    et_phone.setVisibility(View.VISIBLE);
                    tv_phone_binded.setVisibility(View.INVISIBLE);
                    tv_title.setText("输入新邮箱");
                    et_phone.requestFocus();
                }
            }
        });
        bt_getCode_plugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        bt_getCode_plugin.onCreate(TAG);
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Grades the account by how many of phone and email the server reports. Both empty gives low,
     * exactly one empty gives medium, and both set gives high. For example, a set phone with an
     * empty email lands on medium. The level word sits in a red font tag rendered with
     * Html.fromHtml.
     */
    private void getUerInfo() {
        Api.onGetUserInfo(getContext(), new ValriToCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo response) {
                String phone = response.getPhone();
                String email = response.getEmail();
                String content;
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                    content = "我们发现您的安全级别为：<font color='#FF0000'>低</font> 建议绑定邮箱";
                } else if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(email)) {
                    content = "我们发现您的安全级别为：<font color='#FF0000'>中</font> 建议绑定邮箱";
                } else {
                    content = "我们发现您的安全级别为：<font color='#FF0000'>高</font> 建议绑定邮箱";
                }
                tv_title.setText(Html.fromHtml(content));
                // The tips line appears whenever no email is bound, whatever the level.
                if (TextUtils.isEmpty(email)) {
                    bind_email_tips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Must run before show. The phone field is read only in BIND_CHANGE, for the label, for
     * sendCode and for changeBind; the input-new step created by changeBind passes an empty
     * string.
     */
    public void setBindType(BindType bindType, String phone) {
        this.bindType = bindType;
        this.phone = phone;
    }

    /**
     * Checks in order for an empty address, then the format via StringUtils.isEmail, then an empty
     * code. It stops with a toast at the first failure, and the request is sent only when all
     * three pass.
     */
    private void emailBind() {
        final String email = et_phone.getText().toString().trim();
        String code = et_verification.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(getContext(), "请输入邮箱");
            return;
        } else if (!StringUtils.isEmail(email)) {
            ToastUtil.show(mContext, "请输入正确的邮箱");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        Api.emailBind(getContext(), email, code, getSendType(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The locally cached UCUserInfo takes the new address and is saved again, so the
                // cache reflects the bind.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(BindEmailWindow.this.getContext());
                ucUserInfo.setEmail(email);
                UCUserInfo.saveCache(mContext, ucUserInfo);
                ToastUtil.show(mContext, "绑定成功");
                BindEmailWindow.this.dismiss();
            }
        });
    }

    /**
     * Sends the stored old address with the entered code and send type 1. Only the code is
     * checked, because setBindType fixed the address.
     */
    private void changeBind() {
        String code = et_verification.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        Api.emailBind(getContext(), phone, code, getSendType(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Chains to a new dialog in BIND_INPUT_NEW mode with an empty old address and then
                // closes this one. The second step therefore starts with fresh fields and uses
                // send type 2.
                BindEmailWindow bindPhoneWindow = new BindEmailWindow(BindEmailWindow.this.getContext());
                bindPhoneWindow.setBindType(BindType.BIND_INPUT_NEW, "");
                bindPhoneWindow.show();
                BindEmailWindow.this.dismiss();
            }
        });
    }

    private void sendCode() {
        // setBegainCount(false) runs before validation, and setBegainCount(true) runs only after
        // the request is issued. An early return on bad input therefore leaves it at false.
        bt_getCode_plugin.setBegainCount(false);
        // Reads from et_phone in first and input-new modes and from the stored phone in change
        // mode, so a code can be requested for the old address without typing it.
        String email = bindType == BindType.BIND_FIRST || bindType == BindType.BIND_INPUT_NEW ? et_phone.getText().toString().trim() : phone;
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(mContext, "邮箱不能为空");
            return;
        } else if (!StringUtils.isEmail(email)) {
            ToastUtil.show(mContext, "请输入正确的邮箱");
            return;
        }
        Api.sendEmailCode(getSendType(), email, new StringCallback() {
            @Override
            public void onResponse(String response) {
                ToastUtil.show(mContext, BindEmailWindow.this.getString("uhao_send_code_success"));
            }
        });
        // Runs as soon as sendEmailCode is called, not from the callback, so it does not wait for
        // the server's reply.
        bt_getCode_plugin.setBegainCount(true);
    }


    /**
     * Maps the mode to the number the server receives: BIND_FIRST is 0, BIND_CHANGE is 1 and
     * BIND_INPUT_NEW is 2. A null mode falls through to the initial 0.
     */
    private int getSendType() {
        int type = 0;
        if (this.bindType == BindType.BIND_FIRST) {
            type = 0;
        } else if (this.bindType == BindType.BIND_CHANGE) {
            type = 1;
        } else if (this.bindType == BindType.BIND_INPUT_NEW) {
            type = 2;
        }
        return type;
    }

    /**
     * Shows HomeWindow before dismissing this dialog. Both the back control and the Back key use
     * this path.
     */
    private void showLeftMenu() {
        HomeWindow.showHomeWindow();
        dismiss();
    }

    @Override
    public void onBackPressed() {
        showLeftMenu();
    }
}
