/*
 * Runs a dialog showing a download QR code under a title built from the app name. initView sets
 * the title and immediately requests the code URL from DownCodeUtil. The callback draws a size-500
 * QR code containing the float-menu image into iv_qr. Back reopens the home window.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrero.ysdk.plugin.utils.BitmapUtils;
import com.torrero.ysdk.plugin.utils.DeviceState;
import com.torrero.ysdk.plugin.utils.DownCodeUtil;
import com.torrero.ysdk.plugin.utils.ResourceUtil;

public class CodeDownWindow extends BaseDialog {

    private ImageView iv_qr;
    private TextView game_name;

    public CodeDownWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_code_down");
    }

    @Override
    public void initView(View rooView) {
        iv_qr = rooView.findViewById(getId("code_down_iv_qr"));
        game_name = rooView.findViewById(getId("code_down_game_name"));
        // The app name from DeviceState is inserted into the fixed title text.
        game_name.setText("扫码下载("+ DeviceState.getAppName(getContext()) + "游戏)星河手机版");
        getCodeUrl();
    }

    private void getCodeUrl(){
        DownCodeUtil.onGetCodeUrl(new DownCodeUtil.CodeCallback() {
            @Override
            public void onSuccess(String codeUrl) {
                // A decode or encode failure is printed and leaves iv_qr without an image, while
                // the dialog stays open.
                try {
                    Bitmap _bitmap = BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), getDrableId("uhao_float_menu_btn_img"), 0, 0);
                    Bitmap bitmap = BitmapUtils.createQRCode(codeUrl, 500, _bitmap);
                    iv_qr.setImageBitmap(bitmap);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        
    }

    @Override
    public int getBackGroundColor() {
        // In the ARGB form the leading e6 is the alpha, so the near-black backdrop is about 90%
        // opaque.
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onBackPressed() {
        // The home window is shown before this dialog is dismissed.
        HomeWindow.showHomeWindow();
        dismiss();
    }
}
