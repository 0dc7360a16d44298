/*
 * Real-name verification form that collects a name, an ID card number and a phone number, checks
 * them in order and submits them through Api.userAuthentication. Both the back arrow and the
 * system back key call goBack, which reopens the home window and closes this one, while a
 * successful submit just closes the form.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.PhoneFormatCheckUtils;
import com.torrero.ysdk.plugin.utils.StringUtils;
import com.torrero.ysdk.plugin.utils.ToastUtil;

public class VerifiedWindow extends BaseDialog {
    private Button btn_ok;
    private EditText et_name, et_identity_card, et_phone;
    private TextView iv_back;

    public VerifiedWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("uhao_verified_window");
    }

    @Override
    public void initView(View rooView) {
        iv_back = rooView.findViewById(getId("verified_iv_back"));
        et_name = rooView.findViewById(getId("verified_et_name"));
        et_identity_card = rooView.findViewById(getId("verified_et_identity_card"));
        et_phone = rooView.findViewById(getId("verified_et_phone"));
        btn_ok = rooView.findViewById(getId("verified_btn_ok"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }


    @Override
    public int getBackGroundColor() {
        // Returns the colour int 0, which is fully transparent.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and goBack then reopens HomeWindow and dismisses.
        super.onBackPressed();
        goBack();
    }

    private void goBack() {
        HomeWindow.showHomeWindow();
        dismiss();
    }

    /**
     * Checking stops at the first field that fails and shows one toast, so each tap reports only
     * one problem; an empty ID card gets its own message before StringUtils.checkIdCard runs.
     */
    private void submit() {
        String realName = et_name.getText().toString().trim();
        String idcard = et_identity_card.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show(mContext, "请输入姓名");
        } else if (TextUtils.isEmpty(idcard)) {
            ToastUtil.show(mContext, "输入身份证");
        } else if (!StringUtils.checkIdCard(idcard)) {
            ToastUtil.show(getContext(), "请输入有效身份证号");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "请输入手机号");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
        } else {
            // Only onResponse is overridden here, so the form stays open with its fields unchanged
            // unless the request succeeds; on success it shows a toast and closes without
            // returning to the home window.
            Api.userAuthentication(mContext, idcard, realName, phone, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    ToastUtil.show(mContext, "认证成功");
                    dismiss();
                }
            });
        }
    }
}
