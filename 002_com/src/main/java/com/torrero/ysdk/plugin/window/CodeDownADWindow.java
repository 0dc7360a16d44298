/*
 * Runs a shared ad dialog that shows a background image and a download QR code, and appears only
 * after both have loaded. showWindow builds or reuses the instance for the current Activity.
 * onShow then resets the two ready flags and starts a Glide load of the channel's background URL
 * into simpleTarget. It also asks DownCodeUtil for the code URL. Each completion sets its flag and
 * calls show, and the overridden show goes through only when both flags are true, so whichever
 * load finishes second displays the dialog.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.utils.BitmapUtils;
import com.torrero.ysdk.plugin.utils.ChannelUtils;
import com.torrero.ysdk.plugin.utils.DownCodeUtil;
import com.torrero.ysdk.plugin.utils.ResourceUtil;

public class CodeDownADWindow extends BaseDialog {
    /**
     * One flag for each load. Both are cleared at the start of every onShow.
     */
    private boolean qrReady = false;
    private boolean imageReady = false;
    /**
     * The instance is bound to the Activity it was built with and is replaced when a different
     * Activity is current.
     */
    private static CodeDownADWindow mInstance = null;
    private ImageView mImageView,mCodeView;

    private CodeDownADWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Single shared instance, built with the current Activity and reused while that Activity stays
     * current.
     */
    public static void showWindow(){
        Activity activity = SDKCoreImpl.getInstance().getActivity();
        // Without a live, non-finishing Activity nothing is built or shown.
        if(activity == null || activity.isFinishing()){
            return;
        }
        // Compared by identity: a new current Activity gets a fresh dialog, because a dialog stays
        // tied to the context it was created with.
        if(mInstance == null || mInstance.mContext != activity){
            mInstance = new CodeDownADWindow(activity);
        }
        // An instance that is already showing is left as it is, so its images are not reloaded.
        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_code_down_ad");
    }

    @Override
    public void initView(View rooView) {
        mImageView = (ImageView) rooView.findViewById(getId("code_down_ad_image"));
        mCodeView = (ImageView) rooView.findViewById(getId("code_down_ad_code"));

    }

    private void onShow(){
        // Both loads start anew, so a new showing waits for both again.
        qrReady = false;
        imageReady = false;
        String image = ChannelUtils.backgroundUrl();
        // The QR request is started only inside this branch, so an empty background URL means
        // neither load runs and the dialog stays hidden.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(getContext()).load(image).fitCenter().into(simpleTarget);
            DownCodeUtil.onGetCodeUrl(new DownCodeUtil.CodeCallback() {
                @Override
                public void onSuccess(String codeUrl) {
                    // An empty code URL leaves qrReady false, so the dialog is not shown.
                    if(!TextUtils.isEmpty(codeUrl)){
                        try {
                            // The float-menu drawable is decoded and passed into the QR image
                            // along with codeUrl at size 500. An exception here is only printed,
                            // which leaves qrReady false for this showing.
                            Bitmap _bitmap = BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), ResourceUtil.getDrableId(mContext, "uhao_float_menu_btn_img"), 0, 0);
                            Bitmap bitmap = BitmapUtils.createQRCode(codeUrl, 500, _bitmap);
                            mCodeView.setImageBitmap(bitmap);
                            qrReady = true;
                            show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the dialog only once both the background image and the QR code are loaded.
     */
    @Override
    public void show() {
        if(qrReady && imageReady){
            super.show();
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Kept as a field and reused on each onShow. Its completion is the only place imageReady
     * becomes true.
     */
    private SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            mImageView.setImageDrawable(resource);
            imageReady = true;
            show();
        }
    };


}
