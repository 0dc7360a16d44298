/*
 * Shows the login-method chooser dialog and sends each choice on to the next login window, to a
 * WeChat auth request, or to a camera-permission check. showWindow keeps one static instance tied
 * to the activity that SDKCoreImpl currently reports, and rebuilds it when that activity changes.
 * initView creates the WeChat API object and wires the four option rows to onClick, and the show
 * listener decides which rows are visible every time the dialog appears. A tap records an event
 * through TalkingDataUtil, then usually opens the next window and dismisses this one. Back returns
 * to YHaoSelectLoginWindow or asks the login manager for the exit prompt.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.valrito.pay.virtual.ComponentFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrero.ysdk.permission.Action;
import com.torrero.ysdk.permission.AndPermission;
import com.torrero.ysdk.permission.Permission;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.constant.ApiConstant;
import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.widgets.PercentLinearLayout;
import com.torrero.ysdk.utils.TVOption;

import java.util.List;

public class UhaoLoginWindow extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "UhaoLoginWindow";

    /**
     * The option rows are looked up in initView and all routed to onClick; ll_sync and ll_wx_login
     * are shown or hidden again on every show.
     */
    private PercentLinearLayout ll_account, ll_phone, ll_sync, ll_wx_login;
    /**
     * Built in initView from the configured WeChat app id and used both to check whether the
     * WeChat app is installed and to send the auth request.
     */
    private IWXAPI api;

    public UhaoLoginWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Shared instance used by the static show and dismiss helpers; it stays null until the first
     * successful showWindow, so dismissWindow does nothing before that.
     */
    private static UhaoLoginWindow mInstance = null;

    public static void showWindow() {
        Activity activity = SDKCoreImpl.getInstance().getActivity();
        // Nothing is shown when there is no activity or it is finishing, because a dialog cannot
        // be attached to a window that is going away.
        if (null != activity && !activity.isFinishing()) {
            // mContext is compared by identity, so a window built for an earlier activity is
            // replaced rather than reused over a different activity.
            if (null == mInstance || mInstance.mContext != activity) {
                mInstance = new UhaoLoginWindow(activity);
            }
            // This guard stops repeated showWindow calls from calling show on a dialog that is
            // already visible.
            if (!mInstance.isShowing()) {
                mInstance.show();
            }
        }
    }

    public static void dismissWindow() {
        if (null != mInstance && mInstance.isShowing()) {
            mInstance.dismiss();
        }
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_layout_login");
    }

    @Override
    public void initView(View rooView) {
        UCUserInfo.saveCache(getContext(), null);
        final String wxAppId = ApiConstant.getWeiChatAppId(getContext());
        api = WXAPIFactory.createWXAPI(getContext(), wxAppId, true);
        ll_account = rooView.findViewById(getId("ll_account"));
        ll_phone = rooView.findViewById(getId("ll_phone"));
        ll_sync = rooView.findViewById(getId("ll_sync"));
        ll_wx_login = rooView.findViewById(getId("ll_wx_login"));
        setListener();
        // Visibility is worked out in onShow rather than once in initView, so the cached instance
        // checks again whether WeChat is installed each time it is shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ll_sync.setVisibility(isShowSync(wxAppId) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(wxAppId)) {
                    boolean isWxShow = true;
                    // In TV mode the WeChat row stays visible even when the app is missing,
                    // because onClick then opens the QR-code WxLoginWindow instead of calling the
                    // app.
                    if (!TVOption.getTVOpt() && !api.isWXAppInstalled()) {
                        isWxShow = false;
                    }
                    ll_wx_login.setVisibility(isWxShow ? View.VISIBLE : View.GONE);
                } else {
                    ll_wx_login.setVisibility(View.GONE);
                }
            }
        });
    }

    /*是否展示同步登录*/
    private boolean isShowSync(String wxAppId) {
        // Sync login needs a non-TV device, a channel name without '-', and a non-empty WeChat app
        // id; for example, channel "abc-1" hides the row even when an app id is set.
        if (TVOption.getTVOpt()) {
            return false;
        } else {
            if (SDKCoreImpl.getInstance().getChannel().contains("-") || TextUtils.isEmpty(wxAppId)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#e6090909");
    }

    @Override
    public void onClick(View view) {
        // Each branch compares against an id resolved by resource name, so the row ids in the
        // layout must keep these names.
        int id = view.getId();
        if (id == getId("ll_account")) {
            TalkingDataUtil.onLoginInitiateEvent("account");
            AccountLoginWindow accountLoginWindow = new AccountLoginWindow(getContext());
            accountLoginWindow.show();
            dismiss();
        } else if (id == getId("ll_phone")) {
            TalkingDataUtil.onLoginInitiateEvent("phone");
            PhoneLoginWindow phoneLoginWindow = new PhoneLoginWindow(getContext());
            phoneLoginWindow.show();
            dismiss();
        } else if (id == getId("ll_wx_login")) {
            TalkingDataUtil.onLoginInitiateEvent("wechat");
            if (TVOption.getTVOpt()) {
                WxLoginWindow accountLoginWindow = new WxLoginWindow(getContext());
                accountLoginWindow.show();
                dismiss();
            } else {
                // Non-TV path: this sends a SendAuth request to the WeChat app with scope
                // snsapi_userinfo and the package name as state, and the dialog stays open because
                // the reply is not handled in this class.
                ll_wx_login.setVisibility(View.VISIBLE);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = getContext().getPackageName();
                api.sendReq(req);
            }
        } else if (id == getId("ll_sync")) {
            TalkingDataUtil.onLoginInitiateEvent("sync");
            // Asks for the camera permission group at runtime; ScanCodeWindow opens and this
            // dialog closes only when the permission is granted.
            AndPermission.with(getContext())
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ScanCodeWindow scanCodeWindow = new ScanCodeWindow(getContext());
                            scanCodeWindow.show();
                            dismiss();
                        }
                    }).onDenied(new Action<List<String>>() {
                // A denial leads to the settings prompt only when the permission is always denied;
                // an ordinary denial does nothing, so the user can tap the row again.
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    //拒绝授权添加的任何操作
                    if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                        //权限不足弹出AlertDialog引导用户到权限中心
                        showSettingDialog(getContext());
                    }
                }
            }).start();
        }
    }

    /**
     * 获取拍照权限失败
     */
    private void showSettingDialog(Context context) {
        // The prompt cannot be cancelled; its positive button opens the permission settings page
        // through AndPermission, and its negative button just closes the prompt.
        String message = "我们需要相机权限来实现扫描二维码，是否去设置？";
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(getContext())
                                .runtime()
                                .setting()
                                .start();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Must run after the findViewById calls in initView; until then the rows are still null.
     */
    private void setListener() {
        ll_account.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_sync.setOnClickListener(this);
        ll_wx_login.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // When initComponent(1) returns a component, back goes to YHaoSelectLoginWindow and closes
        // this window; otherwise the login manager's exit prompt is shown with argument 0.
        if (ComponentFactory.getInstance().initComponent(1) != null) {
            YHaoSelectLoginWindow.showWindow();
            UhaoLoginWindow.this.dismiss();
        } else {
            SDKCoreImpl.getInstance().getLoginManager().showExit(0);
        }
    }
}
