/*
 * Dialog that binds a phone number in one of three modes, which setBindType sets before show: a
 * first binding, a check of the current number before a change, and entry of the new number. The
 * show listener lays out the views for the mode and, on a first bind, fetches the user info to
 * build a security-level title. In change mode the entered SMS code is checked against the old
 * number with Api.checkSmsCode. On success a new instance opens in input-new mode and receives the
 * old number and code through setOldBind. Api.phoneBind sends the new number and code together
 * with those old values, and success updates the cached UCUserInfo and opens BindSuccessWindow.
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
import com.torrero.ysdk.plugin.utils.PhoneFormatCheckUtils;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.StringUtils;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.widgets.CountTimeButton;
import com.torrero.ysdk.utils.TVOption;

public class BindPhoneWindow extends BaseDialog {

    /**
     * Selects the layout and the confirm action. BIND_FIRST and BIND_INPUT_NEW read the number
     * from et_phone, while BIND_CHANGE uses the stored phone field.
     */
    public enum BindType {
        BIND_FIRST, BIND_CHANGE, BIND_INPUT_NEW
    }

    private static final String TAG = "BindPhoneWindow";
    private EditText et_phone;
    private EditText et_verification;
    private TextView tv_title, tv_phone_binded;
    private Button btn_ok;
    private TextView iv_back;
    private BindType bindType;
    /**
     * 原手机号(更换流程时)
     */
    private String phone;

    private CountTimeButton bt_getCode_plugin;
    /**
     * Both start as empty strings, so a first bind sends empty old values to Api.phoneBind. In the
     * shown flow only setOldBind fills them, from the change step.
     */
    private String oldPhone = "";
    private String oldCode = "";
    private TextView bind_phone_tips;

    public BindPhoneWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_bind_phone");
    }

    @Override
    public void initView(View rooView) {
        bt_getCode_plugin = (CountTimeButton) rooView.findViewById(getId("bind_phone_bt_getCode_plugin"));
        tv_title = (TextView) rooView.findViewById(getId("bind_phone_tv_title"));
        tv_phone_binded = (TextView) rooView.findViewById(getId("bind_phone_tv_phone_binded"));
        btn_ok = (Button) rooView.findViewById(getId("bind_phone_btn_ok"));
        et_phone = (EditText) rooView.findViewById(getId("bind_phone_et_phone"));
        et_verification = (EditText) rooView.findViewById(getId("bind_phone_et_verification"));
        iv_back = (TextView) rooView.findViewById(getId("bind_phone_iv_back"));
        bind_phone_tips = (TextView) rooView.findViewById(getId("bind_phone_tips"));
        // The back control is hidden when TVOption.getTVOpt() returns true, but the Back key still
        // reaches showLeftMenu through onBackPressed.
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bindType == BindType.BIND_FIRST) {
                    phoneBind();
                } else if (bindType == BindType.BIND_CHANGE) {
                    changeBind();
                } else if (bindType == BindType.BIND_INPUT_NEW) {
                    phoneBind();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftMenu();
            }
        });
        // Runs on every show, so the mode must be set beforehand. The tips line is reset to hidden
        // each time. In change mode the old number passes through StringUtils.getStarPhone before
        // display and cannot be edited.
        setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                bind_phone_tips.setVisibility(View.INVISIBLE);
                if (bindType == BindType.BIND_FIRST) {
                    et_phone.setVisibility(View.VISIBLE);
                    tv_phone_binded.setVisibility(View.INVISIBLE);
                    getUerInfo();
                    et_phone.requestFocus();
                } else if (bindType == BindType.BIND_CHANGE) {
                    tv_title.setText("更换手机号");
                    tv_phone_binded.setVisibility(View.VISIBLE);
                    et_phone.setVisibility(View.INVISIBLE);
                    tv_phone_binded.setText(StringUtils.getStarPhone(phone));
                } else if (bindType == BindType.BIND_INPUT_NEW) {
                    et_phone.setVisibility(View.VISIBLE);
                    tv_phone_binded.setVisibility(View.INVISIBLE);
                    tv_title.setText("输入新手机号");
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

    /**
     * Grades the account by how many of phone and email are set: both empty gives low, exactly one
     * empty gives medium, and both set gives high. For example, an empty phone with a set email
     * gives medium and also reveals the tips line, which depends only on the phone being empty.
     */
    private void getUerInfo() {
        Api.onGetUserInfo(getContext(), new ValriToCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo response) {
                String phone = response.getPhone();
                String email = response.getEmail();
                String content;
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                    content = "我们发现您的安全级别为：<font color='#FF0000'>低</font> 建议绑定手机号";
                } else if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(email)) {
                    content = "我们发现您的安全级别为：<font color='#FF0000'>中</font> 建议绑定手机号";
                } else {
                    content = "我们发现您的安全级别为：<font color='#FF0000'>高</font> 建议绑定手机号";
                }
                tv_title.setText(Html.fromHtml(content));
                if(TextUtils.isEmpty(phone)){
                    bind_phone_tips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    public void setBindType(BindType bindType, String phone) {
        this.bindType = bindType;
        this.phone = phone;
    }

    /**
     * next() calls this on the window it creates, passing the old number and the code that passed
     * checkSmsCode, so the final bind can send them.
     */
    public void setOldBind(String oldPhone, String oldCode) {
        this.oldPhone = oldPhone;
        this.oldCode = oldCode;
    }

    /**
     * Checks in order for an empty number, then the format via PhoneFormatCheckUtils.isPhoneLegal,
     * then an empty code. It stops with a toast at the first failure.
     */
    private void phoneBind() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_verification.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getContext(), "请输入手机号");
            return;
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        Api.phoneBind(phone, code, oldPhone, oldCode, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The locally cached UCUserInfo takes the new number and is saved again, so the
                // cache reflects the bind.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(BindPhoneWindow.this.getContext());
                ucUserInfo.setPhone(phone);
                UCUserInfo.saveCache(mContext, ucUserInfo);
                ToastUtil.show(mContext, "绑定成功");
                // setPhone is called after show, and BindSuccessWindow assigns the label it writes
                // only in initView. The number passes through getStarPhone first, and this dialog
                // is dismissed last.
                BindSuccessWindow bindSuccessWindow = new BindSuccessWindow(BindPhoneWindow.this.getContext());
                bindSuccessWindow.show();
                bindSuccessWindow.setPhone(StringUtils.getStarPhone(phone));
                BindPhoneWindow.this.dismiss();
            }
        });
    }

    /**
     * Only the code is checked, because the number is the stored old one. next() reads the field
     * again and performs the server check.
     */
    private void changeBind() {
        String code = et_verification.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        next();
    }


    private void next() {
        final String code = et_verification.getText().toString().trim();
        // Verifies the code against the old number with loading shown, since needShowLoading
        // returns true. The phoneBind call for the new number happens later, in the next dialog.
        Api.checkSmsCode(phone, code, new StringCallback() {
            @Override
            public void onResponse(String response) {
                BindPhoneWindow bindPhoneWindow = new BindPhoneWindow(BindPhoneWindow.this.getContext());
                bindPhoneWindow.setBindType(BindType.BIND_INPUT_NEW, "");
                bindPhoneWindow.setOldBind(BindPhoneWindow.this.phone, code);
                bindPhoneWindow.show();
                BindPhoneWindow.this.dismiss();
            }

            @Override
            public boolean needShowLoading() {
                return true;
            }
        });
    }

    private void sendCode() {
        // setBegainCount(false) runs before validation, and setBegainCount(true) runs only after
        // the request is issued. An early return on bad input therefore leaves it at false.
        bt_getCode_plugin.setBegainCount(false);
        // In change mode the code goes to the stored old number. In the other modes it goes to
        // whatever is typed in et_phone.
        String phone = bindType == BindType.BIND_FIRST || bindType == BindType.BIND_INPUT_NEW ? et_phone.getText().toString().trim() : this.phone;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        // Requests the code with the purpose "bind" in every mode, including the old-number check
        // in change mode.
        Api.sendCode(phone, "bind", new StringCallback() {
            @Override
            public void onResponse(String response) {
                ToastUtil.show(mContext, BindPhoneWindow.this.getString("uhao_send_code_success"));
            }
        });
        // Runs right after sendCode is called, not from the callback, so it does not wait for the
        // reply.
        bt_getCode_plugin.setBegainCount(true);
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

    /**
     * After the dialog closes, this also calls onDestroy on the code button. The null check covers
     * a dismiss before initView has assigned the button.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (bt_getCode_plugin != null) {
            bt_getCode_plugin.onDestroy();
        }
    }
}
