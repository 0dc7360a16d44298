/*
 * Builds a home-window panel offering two ways to change the password: by bound phone or by
 * account. Each way can be reached from a row and from the box around it. The constructor inflates
 * and attaches the layout, then initView looks up the four containers by resource name, gives the
 * two rows a focus drawable, wires the clicks and sets D-pad focus targets. Each click path checks
 * a precondition first. If it passes, the password window is shown and then the home window is
 * dismissed; if not, the user gets a toast and the home window stays open.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.SelectorUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.window.ChangePwdByAccountWindow;
import com.torrero.ysdk.plugin.window.ChangePwdByPhoneWindow;

public class HomeChangePWDView extends HomeView {

    private PercentLinearLayout ll_phone;
    private PercentLinearLayout ll_account;

    private PercentLinearLayout ll_phone_box;
    private PercentLinearLayout ll_account_box;

    private Context mContext;

    public HomeChangePWDView(Context context) {
        super(context);
        mContext = context;
        // The layout is inflated without attaching, so its root layout params are read, and is
        // then added once by addView.
        View localView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "uhao_home_change_pwd_view"), this, false);
        addView(localView);
        initView(localView);
    }

    private void initView(View localView) {
        ll_phone = (PercentLinearLayout) localView.findViewById(ResourceUtil.getId(mContext, "ll_phone"));
        ll_account = (PercentLinearLayout) localView.findViewById(ResourceUtil.getId(mContext, "ll_account"));

        ll_phone_box = (PercentLinearLayout) localView.findViewById(ResourceUtil.getId(mContext, "ll_phone_box"));
        ll_account_box = (PercentLinearLayout) localView.findViewById(ResourceUtil.getId(mContext, "ll_account_box"));

        // Only the two rows get the focus drawable, so the focus highlight appears on the rows and
        // not on the surrounding boxes.
        ll_phone.setBackgroundDrawable(SelectorUtil.getFocusedDrawable(getContext()));
        ll_account.setBackgroundDrawable(SelectorUtil.getFocusedDrawable(getContext()));

        ll_phone.setNextFocusLeftId(ResourceUtil.getId(getContext(), "ll_phone"));

        // The row and its box share one handler, so focusing the row and clicking anywhere in the
        // box both run the same check.
        ll_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changePWDPhone();
            }
        });
        ll_phone_box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changePWDPhone();
            }
        });

        ll_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changePWDAccount();
            }
        });
        ll_account_box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changePWDAccount();
            }
        });


        // Both rows send down-focus to the same fixed id instead of one resolved by name through
        // ResourceUtil.
        ll_account.setNextFocusDownId(-1627324413);
        ll_phone.setNextFocusDownId(-1627324413);

        // The right neighbour of the account row and the left neighbour of the phone row are
        // themselves, so sideways key presses at the edges keep focus inside this pair.
        ll_account.setNextFocusRightId(ResourceUtil.getId(mContext, "ll_account"));
        ll_phone.setNextFocusLeftId(ResourceUtil.getId(mContext, "ll_phone"));

    }

    /**
     * Reads the cached user info. A null info or an empty phone ends in a toast and nothing else.
     * Otherwise the phone window is shown before the home window is dismissed.
     */
    private void changePWDPhone() {
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(getContext());
        if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getPhone())) {
            ChangePwdByPhoneWindow changePwdByPhoneWindow = new ChangePwdByPhoneWindow(getContext());
            changePwdByPhoneWindow.show();
            dismissHomeWindow();
        } else {
            ToastUtil.show(mContext, "未绑定手机号");
        }
    }

    /**
     * Only user types 3 and 5 may change the password by account, and any other type gets a toast.
     * If init info is null, nothing happens at all, not even a toast.
     */
    private void changePWDAccount() {
        InitInfo initInfo = SDKCoreImpl.getInstance().getInitInfo();
        if (initInfo != null) {
            if (initInfo.getUserType() == 3 || initInfo.getUserType() == 5) {
                ChangePwdByAccountWindow changePwdByAccountWindow = new ChangePwdByAccountWindow(getContext());
                changePwdByAccountWindow.show();
                dismissHomeWindow();
            } else {
                ToastUtil.show(mContext, "三方登录用户无法账号修改密码");
            }
        }
    }

    /**
     * Overridden only to log the focused view and the view found; the result of the parent search
     * is returned unchanged.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View findView = super.focusSearch(focused, direction);
        LOG.i("focusSearch", "focusSearch:" + focused + " findView:" + findView);
        return findView;
    }


}
