/*
 * Changes the signed-in user's password using the old password. The name comes from SDKCoreImpl's
 * InitInfo. The old, new and confirmation fields are checked locally, then Api.updatePwdByName
 * sends them. On success the returned token and the new password are saved through InitInfo and
 * HomeWindow is shown. The back text and the back key return to HomeWindow with no change.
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

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.model.UpdatePwdByName;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.YTextUtils;
import com.torrero.ysdk.utils.TVOption;

public class ChangePwdByAccountWindow extends BaseDialog {

    private EditText et_phone;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_new_pwd_affirm;
    private Button btn_ok;
    private TextView iv_back;
    public ChangePwdByAccountWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(),"uhao_change_pwd_by_account");
    }

    @Override
    public void initView(View rooView) {
        et_phone = (EditText) rooView.findViewById(getId("change_pwd_by_account_et_phone"));
        et_old_pwd = (EditText) rooView.findViewById(getId("change_pwd_by_account_et_old_pwd"));
        et_new_pwd = (EditText) rooView.findViewById(getId("change_pwd_by_account_et_new_pwd"));
        et_new_pwd_affirm = (EditText) rooView.findViewById(getId("change_pwd_by_account_et_new_pwd_affirm"));
        iv_back = (TextView) rooView.findViewById(getId("change_pwd_by_account_iv_back"));
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);
        btn_ok = (Button) rooView.findViewById(getId("change_pwd_by_account_btn_ok"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // Only fills the field for display; submit reads the name from InitInfo again, so edits to
        // this field are never sent.
        et_phone.setText(SDKCoreImpl.getInstance().getInitInfo().getUserName());
    }

    /**
     * Checks run in order and stop at the first failure: old password present, new present, new
     * passes YTextUtils.isPWDEffect, confirmation present, confirmation equal to new. Nothing is
     * sent until all pass. The old and new passwords are not compared, so the same value in both
     * passes locally.
     */
    private void submit(){
        final SDKCoreImpl sdkCore = SDKCoreImpl.getInstance();

        String name = sdkCore.getInitInfo().getUserName();
        String oldPwd = et_old_pwd.getText().toString().trim();
        final String newPwd = et_new_pwd.getText().toString().trim();
        String affirm = et_new_pwd_affirm.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)){
            ToastUtil.show(mContext,"请输入旧密码");
        }else if(TextUtils.isEmpty(newPwd)){
            ToastUtil.show(mContext,"请输入新密码");
        }else if(!YTextUtils.isPWDEffect(newPwd)){
            ToastUtil.show(mContext, "您输入的密码有误，请重新输入");

        }
        else if(TextUtils.isEmpty(affirm)){
            ToastUtil.show(mContext,"请确认密码");
        }else if(!affirm.equals(newPwd)){
            ToastUtil.show(mContext,"您输入的密码不一致，请重新输入");
        }else {
            Api.updatePwdByName(getContext(), name, oldPwd, newPwd, new ValriToCallback<UpdatePwdByName>() {
                @Override
                public void onResponse(UpdatePwdByName response) {
                    ToastUtil.show(getContext(), "修改完成");
                    // The token from the response replaces the stored one before the new password
                    // is saved.
                    InitInfo.saveUserTk(mContext,response.getUserTk());
                    InitInfo.saveUserPwd(getContext(),newPwd);
                    toHomeWindow();
                }

                @Override
                public boolean needShowLoading() {
                    return true;
                }
            });
        }
    }

    @Override
    public int getBackGroundColor() {
        // Transparent, unlike the reset dialogs' dark background, so the screen behind stays
        // visible.
        return Color.TRANSPARENT;
    }
    @Override
    public void onBackPressed() {
        toHomeWindow();
    }

    private void toHomeWindow(){
        HomeWindow.showHomeWindow();
        dismiss();
    }

}
