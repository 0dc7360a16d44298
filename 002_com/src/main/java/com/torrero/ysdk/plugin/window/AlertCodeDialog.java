/*
 * Singleton dialog that shows a QR code over a downloaded background image, or a fallback message
 * when that path fails. It becomes visible only after setStatus has picked a layout and the
 * background load has finished or been skipped. getInstance binds the instance to the current
 * Activity and requests show, but that request stays pending until the caller invokes setAlertMes.
 * setAlertMes starts the Glide load and the code-URL fetch, and every completion path sets its
 * flag and calls show again.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torrero.ysdk.plugin.utils.BitmapUtils;
import com.torrero.ysdk.plugin.utils.ChannelUtils;
import com.torrero.ysdk.plugin.utils.DownCodeUtil;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.utils.TVOption;

public class AlertCodeDialog extends BaseDialog {

	/**
	 * Holds one dialog for the current Activity; a different Activity gets a fresh instance.
	 */
	private static AlertCodeDialog mInstance = null;

	private ImageView codeBg;
	private ImageView code;
	private TextView alertMsg;
	private TextView alertMsg2;
	private Button alertOkBtn;
	
	/**
	 * statusSet turns true once setStatus picks the QR or message layout. resourcesReady turns
	 * true once the background load finishes, fails, or is skipped.
	 */
	private boolean statusSet = false;
	private boolean resourcesReady = false;

	public static AlertCodeDialog getInstance(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			if (mInstance == null || mInstance.mContext != activity) {
				mInstance = new AlertCodeDialog(activity);
			}
			// This usually does nothing on a new instance, because the gated show() waits for both
			// flags.
			if (!mInstance.isShowing()) {
				mInstance.show();
			}
		}
		return mInstance;
	}
	
	/**
	 * Glide target for the background. Success and failure both mark the resources ready and retry
	 * show, so a broken image never blocks the dialog.
	 */
	private SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
		@Override
		public void onResourceReady(GlideDrawable resource,
				GlideAnimation glideAnimation) {
			codeBg.setImageDrawable(resource);
			resourcesReady = true;
			show();
		}

		@Override
		public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
			resourcesReady = true;
			show();
		}
	};

	private AlertCodeDialog(Activity context) {
		super(context, ResourceUtil.getStyleId(context, "uhao_plugin_alert_dialog"));
		statusSet = false;
		resourcesReady = false;
	}

	@Override
	public int getLayout() {
		return getLayoutId("uhao_alert_code_dialog");
	}

	@Override
	public void initView(View contentView) {
		codeBg = (ImageView) contentView.findViewById(getId("alert_code_image_bg"));
		code = (ImageView) contentView.findViewById(getId("alert_code_code"));
		alertMsg = (TextView) contentView.findViewById(getId("alert_code_msg"));
		alertMsg2 = (TextView) contentView.findViewById(getId("alert_code_msg2"));
		alertOkBtn = (Button) contentView.findViewById(getId("alert_code_ok"));
		final Button alertCancelBtn = (Button) contentView.findViewById(getId("alert_code_cancel"));
		
		alertCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		alertOkBtn.setPadding(0, 0, 0, 0);
		alertCancelBtn.setPadding(0, 0, 0, 0);
	}

	@Override
	public int getBackGroundColor() {
		return Color.TRANSPARENT;
	}

	public void setAlertMes(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if(alertMsg != null) alertMsg.setText(msg);
			if(alertMsg2 != null) alertMsg2.setText(msg);
		}
		
		// An empty background URL skips the QR path entirely and shows the fallback message at
		// once.
		final String image = ChannelUtils.exitBackground();
		if(!TextUtils.isEmpty(image)) {
			Glide.with(getContext()).load(image).fitCenter().into(simpleTarget);

			DownCodeUtil.onGetCodeUrl(new DownCodeUtil.CodeCallback() {
				@Override
				public void onSuccess(String url) {
					if (!TextUtils.isEmpty(url)) {
						try {
							Resources res = mContext.getResources();
							// The float-menu drawable is decoded as the centre image and passed,
							// with the fetched URL and a size of 500, to build the QR bitmap.
							Bitmap twoDCodeCore = BitmapUtils.decodeSampledBitmapFromResource(
									res, getDrableId("uhao_float_menu_btn_img"), 0, 0);
							Bitmap twoDCode = BitmapUtils.createQRCode(url, 500, twoDCodeCore);
							code.setImageBitmap(twoDCode);
							setStatus(true);
						} catch (Exception e) {
							// Any error while building the QR falls back to the message layout. It
							// also forces resourcesReady, so the dialog shows without waiting for
							// the background.
							resourcesReady = true;
							setStatus(false);
						}
					} else {
						resourcesReady = true;
						setStatus(false);
					}
				}
				
			});
		} else {
			resourcesReady = true;
			setStatus(false);
		}
	}
	
	public void setStatus(boolean flag) {
		// Passing true shows the background, the code and the first message, and hides the second
		// message; passing false shows only the second message.
		if(codeBg != null) codeBg.setVisibility(flag ? View.VISIBLE : View.GONE);
		if(code != null) code.setVisibility(flag ? View.VISIBLE : View.GONE);
		if(alertMsg != null) alertMsg.setVisibility(flag ? View.VISIBLE : View.GONE);
		if(alertMsg2 != null) alertMsg2.setVisibility(flag ? View.GONE : View.VISIBLE);
		statusSet = true;
		show();
	}
	
	@Override
	public void show() {
		// Both flags must be set before the dialog shows. Either can arrive first, because each
		// completion calls show.
		if(statusSet && resourcesReady) {
			super.show();
		}
	}

	public void setPositiveButton(android.view.View.OnClickListener listener) {
		if(alertOkBtn != null) {
			alertOkBtn.setOnClickListener(listener);
		}
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		TVOption.checkDeviceByTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		TVOption.checkDeviceByKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}
}
