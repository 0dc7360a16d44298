/*
 * A home-window page for binding a phone number and an email address to the current user. The
 * constructor inflates the layout, finds views by resource name through ResourceUtil, and wires
 * both the row and the box of each kind to the same action. bindPhone and bindEmail read the
 * stored UCUserInfo and open the bind window in change mode if a value exists, or first-bind mode
 * if not. Each then dismisses the home window. refresh resets all four labels to their defaults in
 * red, then overwrites them in white with the stored phone or email.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.SelectorUtil;
import com.torrero.ysdk.plugin.utils.StringUtils;
import com.torrero.ysdk.plugin.window.BindEmailWindow;
import com.torrero.ysdk.plugin.window.BindPhoneWindow;

public class HomeBindView extends HomeView {
	private static final String   TAG		 = "HomeBindView";
	
	private PercentLinearLayout   ll_email;
	private PercentLinearLayout   ll_phone;
	private PercentLinearLayout   ll_phone_box;
	private PercentLinearLayout   ll_email_box;
	private TextView              tv_bind_phone;
	private TextView              tv_bind_phone_txt;
	private TextView              tv_bind_email;
	private TextView              tv_bind_email_txt;
	private Context               mContext;

	
	public HomeBindView(Context context) {
		super(context);
		mContext = context;
		// Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
		// this view's child.
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "uhao_home_bind_view"),
				this, false);
		addView(view);
		initView(view);
		
	}

	private void initView(View view){
		ll_phone = (PercentLinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_phone"));
		// The email row is found under the id name ll_account, which setNextFocusRightId below
		// also uses.
		ll_email = (PercentLinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_account"));
		
		ll_phone_box = (PercentLinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_phone_box"));
		ll_email_box = (PercentLinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_email_box"));
		
		ll_phone.setBackgroundDrawable(SelectorUtil.getFocusedDrawable(getContext()));
		ll_email.setBackgroundDrawable(SelectorUtil.getFocusedDrawable(getContext()));

		tv_bind_phone = (TextView) view.findViewById(ResourceUtil.getId(getContext(),"tv_bind_phone"));
		tv_bind_phone_txt = (TextView) view.findViewById(ResourceUtil.getId(getContext(),"tv_bind_phone_txt"));
		tv_bind_email = (TextView) view.findViewById(ResourceUtil.getId(getContext(),"tv_bind_email"));
		tv_bind_email_txt = (TextView) view.findViewById(ResourceUtil.getId(getContext(),"tv_bind_email_txt"));
		
		ll_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
		ll_phone_box.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
		
		ll_email.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindEmail();
			}
		});
		ll_email_box.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindEmail();
			}
		});
		// Both rows send downward focus to the same fixed numeric id rather than one looked up
		// through ResourceUtil.
		ll_email.setNextFocusDownId(-1627324412);
		ll_phone.setNextFocusDownId(-1627324412);
		// Right from the email row and left from the phone row each name the row itself.
		ll_email.setNextFocusRightId(ResourceUtil.getId(mContext,"ll_account"));
		ll_phone.setNextFocusLeftId(ResourceUtil.getId(mContext,"ll_phone"));
	}
	
	private void bindPhone(){
		UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(getContext());
		BindPhoneWindow bindPhoneWindow = new BindPhoneWindow(getContext());
		// A non-empty stored phone selects change mode and passes the current number; otherwise
		// first-bind mode gets an empty string.
		if(ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getPhone())) {
			bindPhoneWindow.setBindType(BindPhoneWindow.BindType.BIND_CHANGE, ucUserInfo.getPhone());
		}else {
			bindPhoneWindow.setBindType(BindPhoneWindow.BindType.BIND_FIRST, "");
		}
		// The bind window is shown before the home window is dismissed.
		bindPhoneWindow.show();
		dismissHomeWindow();
	}
	
	private void bindEmail(){
		UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(getContext());
		BindEmailWindow bindEmailWindow = new BindEmailWindow(getContext());
		if(ucUserInfo != null && ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getEmail())) {
			bindEmailWindow.setBindType(BindEmailWindow.BindType.BIND_CHANGE, ucUserInfo.getEmail());
		}else {
			bindEmailWindow.setBindType(BindEmailWindow.BindType.BIND_FIRST, "");
		}
		bindEmailWindow.show();
		dismissHomeWindow();
	}
	

	@Override
	public View focusSearch(View focused, int direction) {
		// Delegates unchanged and only logs the focused view and the view found.
		View v = super.focusSearch(focused, direction);
		LOG.i("focusSearch", "focusSearch:"+focused+" findView:"+v);
		return v;
	}
	
	@Override
	public void refresh() {
		UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(getContext());
		int cWhite = Color.parseColor("#ffffff");
		int cRed = Color.parseColor("#e21e1a");
		// Defaults are set first so a value removed since the last refresh does not stay on
		// screen; null user info leaves them in place.
		tv_bind_phone.setText("\u624b\u673a\u53f7\u672a\u7ed1\u5b9a");
		tv_bind_phone.setTextColor(cRed);
		tv_bind_phone_txt.setText("\u7ed1\u5b9a");
		tv_bind_email.setText("\u90ae\u7bb1\u672a\u7ed1\u5b9a");
		tv_bind_email.setTextColor(cRed);
		tv_bind_email_txt.setText("\u7ed1\u5b9a");
		
		if(ucUserInfo != null) {
			String phone = ucUserInfo.getPhone();
			if(!TextUtils.isEmpty(phone)) {
				// The phone is masked by StringUtils.getStarPhone before display, while the email
				// below is shown in full.
				tv_bind_phone.setText(StringUtils.getStarPhone(phone) + "\u5df2\u7ed1\u5b9a");
				tv_bind_phone.setTextColor(cWhite);
				tv_bind_phone_txt.setText("\u66f4\u6362\u7ed1\u5b9a");
			}
			
			String email = ucUserInfo.getEmail();
			if(!TextUtils.isEmpty(email)) {
				tv_bind_email.setText(email);
				tv_bind_email.setTextColor(cWhite);
				tv_bind_email_txt.setText("\u66f4\u6362\u7ed1\u5b9a");
			}
		}
	}
}
