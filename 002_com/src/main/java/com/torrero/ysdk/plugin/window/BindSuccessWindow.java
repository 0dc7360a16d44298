/*
 * Confirmation dialog shown after a phone bind, displaying the number passed to setPhone. The
 * confirm button, the back control and the Back key each go to toLeftMenu, which shows HomeWindow
 * and then dismisses this dialog.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.utils.TVOption;

/**
 * 绑定成功提示页
 */
public class BindSuccessWindow extends BaseDialog {
    private Button btn_ok;
    private TextView iv_back;
    private TextView tv_phone;

    public BindSuccessWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_bind_success");
    }

    @Override
    public void initView(View rooView) {
        tv_phone = (TextView) rooView.findViewById(getId("bind_success_tv_phone"));
        btn_ok = (Button) rooView.findViewById(getId("bind_success_btn_ok"));
        iv_back = (TextView) rooView.findViewById(getId("bind_success_iv_back"));

        // The back control is hidden when TVOption.getTVOpt() returns true, but the Back key still
        // reaches toLeftMenu through onBackPressed.
        iv_back.setVisibility(TVOption.getTVOpt()?View.INVISIBLE:View.VISIBLE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toLeftMenu();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toLeftMenu();
            }
        });
    }

    private void toLeftMenu() {
        HomeWindow.showHomeWindow();
        dismiss();
    }

    /**
     * tv_phone is assigned only in initView, so this must run after initView. The text is shown
     * exactly as given, with no formatting here.
     */
    public void setPhone(String phone){
        tv_phone.setText(phone);
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        toLeftMenu();
    }

}
