/*
 * Builds the personal panel of the home window: avatar, account name, bound phone, real-name
 * status, a customer-service entry and two optional entries with unread dots. initView registers
 * an album-selection listener, looks up views, wires clicks and focus, and then calls refresh.
 * refresh shows cached user info at once and again when the network reply arrives, fetches the
 * customer-service list, and sets visibility from TV mode, the sync switch and stored preferences.
 * Picking a local picture sets isShowHead, so later user-info loads keep the local avatar, and
 * uploadHead sends the file and then stores the returned URL in the profile and cache. Each time
 * user info is applied, mHomeBindView is refreshed if it has been set.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.BaseListResult;
import com.torrero.ysdk.plugin.model.CustomList;
import com.torrero.ysdk.plugin.model.UCUserInfo;
import com.torrero.ysdk.plugin.model.UploadFile;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.ChannelUtils;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.PreferenceUitl;
import com.torrero.ysdk.plugin.utils.QQUtil;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.SelectorUtil;
import com.torrero.ysdk.plugin.utils.StringUtils;
import com.torrero.ysdk.plugin.utils.SystemAlbumHelper;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.window.ChoosePhotoWindow;
import com.torrero.ysdk.plugin.window.CodeDownWindow;
import com.torrero.ysdk.plugin.window.SyncPhoneWindow;
import com.torrero.ysdk.plugin.window.VerifiedWindow;
import com.torrero.ysdk.utils.TVOption;

import java.io.File;
import java.util.List;

public class HomePersonalView extends HomeView {


    private static final String TAG = "HomePersonalView";
    private TextView tv_account;
    private TextView tv_bind_account;
    private TextView tv_verified_status;
    private PercentLinearLayout rl_verified;
    private TextView tv_verified_arrow;

    private PercentFrameLayout per_icon;
    private TextView tv_customer_service;

    private Context mContext;

    private UhaoCircleImageView iv_icon;
    private TextView tv_sync;
    private TextView tv_code_down;
    /**
     * Only filled when the customer-service entry is clicked outside TV mode.
     */
    private String mobileKey;
    /**
     * First entry of the server's customer-service list; stays null until a non-empty reply
     * arrives, and clicks on the entry do nothing until then.
     */
    private CustomList mCustomList;
    /**
     * Kept as a field so the album listener can dismiss the window after a picture is chosen.
     */
    private ChoosePhotoWindow choosePhotoWindow;
    private HomeBindView mHomeBindView;
    /**
     * Preference key under which the mobile key from the customer-service list is saved.
     */
    public static final String QQ_KEY = "qqservice";

    /**
     * Set to true when a local picture is chosen and never reset, so for the rest of this view's
     * life setInfo no longer loads the server avatar over it.
     */
    private boolean isShowHead = false;
    private TextView tv_sync_dot;
    private TextView tv_code_down_dot;
    private PercentFrameLayout tv_code_down_layout;
    private PercentFrameLayout tv_sync_layout;


    public HomePersonalView(Context context) {
        super(context);
        mContext = context;
        View localView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "uhao_home_personal_view"), this, false);
        addView(localView);
        initView(localView);
    }

    public void setHomeBindView(HomeBindView homeBindView) {
        mHomeBindView = homeBindView;
    }

    private void initView(View localView) {
        // The album helper is a shared instance initialised with the SDK activity; the listener
        // set here refers to this view's iv_icon and choosePhotoWindow.
        SystemAlbumHelper.getInstance().init(SDKCoreImpl.getInstance().getActivity());
        SystemAlbumHelper.getInstance().setSelectListener(
                new SystemAlbumHelper.SelectListener() {
                    @Override
                    public void onComplete(String path) {
                        isShowHead = true;
                        File file = new File(path);
                        LOG.i(TAG, "path:" + path);
                        // Memory and disk caching are both off, so the chosen file is decoded
                        // fresh even if a picture at the same path was shown before.
                        Glide.with(mContext).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_icon);
                        uploadHead(file);
                        if (choosePhotoWindow != null) {
                            choosePhotoWindow.dismiss();
                        }
                    }
                });
        per_icon = (PercentFrameLayout) localView.findViewById(ResourceUtil.getId(mContext, "per_image"));
        iv_icon = (UhaoCircleImageView) localView.findViewById(ResourceUtil.getId(mContext, "personal_view_iv_icon"));
        per_icon.setBackgroundDrawable(SelectorUtil.getFocusedDrawableHead(getContext()));
        tv_account = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_account"));
        tv_bind_account = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_bind_account"));
        tv_verified_status = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_verified_status"));
        rl_verified = (PercentLinearLayout) localView.findViewById(ResourceUtil.getId(mContext, "rl_verified"));
        tv_verified_arrow = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_verified_arrow"));
        tv_customer_service = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_customer_service"));
        tv_sync_layout = (PercentFrameLayout) localView.findViewById(ResourceUtil.getId(mContext, "tv_sync_layout"));
        tv_code_down_layout = (PercentFrameLayout) localView.findViewById(ResourceUtil.getId(mContext, "tv_code_down_layout"));

        tv_sync = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_sync"));
        tv_code_down = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_code_down"));

        tv_sync_dot = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_sync_dot"));
        tv_code_down_dot = (TextView) localView.findViewById(ResourceUtil.getId(mContext, "tv_code_down_dot"));

        tv_sync.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores a marker that refresh checks to hide the sync dot. The dot is not hidden
                // here; it disappears the next time refresh runs.
                PreferenceUitl.getInstance(getContext()).saveString("tv_sync_dot", "tv_sync_dot");
                SyncPhoneWindow syncPhoneWindow = new SyncPhoneWindow(getContext());
                syncPhoneWindow.show();
                dismissHomeWindow();
            }
        });

        tv_code_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same marker scheme as the sync entry, under its own key.
                PreferenceUitl.getInstance(getContext()).saveString("tv_code_down_dot", "tv_code_down_dot");
                CodeDownWindow syncPhoneWindow = new CodeDownWindow(getContext());
                syncPhoneWindow.show();
                dismissHomeWindow();
            }
        });


        tv_customer_service.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only once the server list has arrived with status 1. On TV it shows the
                // group number in a toast; otherwise it passes the mobile key to
                // QQUtil.joinQQGroup.
                if (mCustomList != null && mCustomList.getStatus() == 1) {
                    if (TVOption.getTVOpt()) {
                        ToastUtil.show(getContext(), "客服QQ群：" + mCustomList.getQqNum());
                    } else {
                        mobileKey = mCustomList.getMobileKey();
                        QQUtil.joinQQGroup(mobileKey);
                    }
                }
            }
        });

        tv_verified_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                verified();
            }
        });

        rl_verified.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                verified();
            }
        });
        per_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar can only be changed outside TV mode; on TV a toast explains this.
                if (!TVOption.getTVOpt()) {
                    choosePhotoWindow = new ChoosePhotoWindow(mContext);
                    choosePhotoWindow.show();
                } else {
                    ToastUtil.show(mContext, "TV端暂不支持更换头像，更换头像请下载移动端");
                }
            }
        });

        // Both views send down-focus to the same fixed id instead of one resolved by name.
        tv_code_down.setNextFocusDownId(-1627324416);
        per_icon.setNextFocusDownId(-1627324416);

        // Each of these four views names itself as its right neighbour, so pressing right on them
        // keeps focus where it is.
        tv_verified_arrow.setNextFocusRightId(ResourceUtil.getId(mContext, "tv_verified_arrow"));
        tv_customer_service.setNextFocusRightId(ResourceUtil.getId(mContext, "tv_customer_service"));
        tv_sync.setNextFocusRightId(ResourceUtil.getId(mContext, "tv_sync"));
        tv_code_down.setNextFocusRightId(ResourceUtil.getId(mContext, "tv_code_down"));
        refresh();
    }

    @Override
    public void refresh() {
        getUserInfo();
        getServerInfo();
        boolean tvOpt = TVOption.getTVOpt();
        if (tvOpt) {
            tv_customer_service.setVisibility(GONE);
        } else {
            tv_customer_service.setVisibility(VISIBLE);
        }

        // One switch shows or hides both optional entries together.
        boolean openSync = ChannelUtils.isOpenSync();
        tv_sync_layout.setVisibility(openSync ? VISIBLE : GONE);
        tv_code_down_layout.setVisibility(openSync ? VISIBLE : GONE);

        String sync_dot = PreferenceUitl.getInstance(getContext()).getString("tv_sync_dot", "");
        String code_down_dot = PreferenceUitl.getInstance(getContext()).getString("tv_code_down_dot", "");

        // A dot is hidden only when the stored value equals its marker. For example, the default
        // "" keeps the dot visible, while "tv_sync_dot" saved by a click hides it.
        if (!TextUtils.isEmpty(sync_dot) && sync_dot.equals("tv_sync_dot")) {
            tv_sync_dot.setVisibility(GONE);
        } else {
            tv_sync_dot.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(code_down_dot) && code_down_dot.equals("tv_code_down_dot")) {
            tv_code_down_dot.setVisibility(GONE);
        } else {
            tv_code_down_dot.setVisibility(VISIBLE);
        }
    }

    private void verified() {
        VerifiedWindow verifiedWindow = new VerifiedWindow(getContext());
        verifiedWindow.show();
        dismissHomeWindow();
    }

    /**
     * Calls setInfo twice: first with the cached info, which may be null, in which case setInfo
     * does nothing, and then with the server reply, which is cached before it is shown.
     */
    private void getUserInfo() {
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(getContext());
        setInfo(ucUserInfo);
        Api.onGetUserInfo(getContext(), new ValriToCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo response) {
                UCUserInfo.saveCache(getContext(), response);
                setInfo(response);
            }
        });
    }

    /**
     * Does nothing for null info. The account name comes from the SDK init info, not from the
     * reply, and the phone is shown masked by StringUtils.getStarPhone or as unbound when it is
     * empty.
     */
    private void setInfo(UCUserInfo response) {
        if (response != null) {
            if (!isShowHead)
                Glide.with(getContext()).load(response.getHeadPortrait()).dontAnimate().centerCrop().into(simpleTarget);
            if (mHomeBindView != null) {
                mHomeBindView.refresh();
            }

            String userName = SDKCoreImpl.getInstance().getInitInfo().getUserName();

            tv_account.setText("游戏账号：" + userName);

            tv_bind_account.setText("绑定手机号：" + (TextUtils.isEmpty(response.getPhone()) ? "未绑定" : StringUtils.getStarPhone(response.getPhone())));
            // An empty identity counts as unverified: the status is shown in red and the verify
            // row and arrow stay clickable. A non-empty identity turns off both clicks, so
            // verification cannot be reopened.
            if (TextUtils.isEmpty(response.getIdentity())) {
                tv_verified_status.setText("未认证");
                tv_verified_status.setTextColor(Color.parseColor("#e6e21e1a"));
                rl_verified.setClickable(true);
                tv_verified_arrow.setClickable(true);
            } else {
                tv_verified_status.setText("已认证");
                tv_verified_status.setTextColor(Color.parseColor("#e6ffffff"));
                rl_verified.setClickable(false);
                tv_verified_arrow.setClickable(false);
            }
        }
    }

    /**
     * Puts the downloaded avatar straight onto iv_icon. As a field initializer it runs before the
     * constructor body, so it is ready when initView calls refresh.
     */
    private SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
            iv_icon.setImageDrawable(resource);
        }
    };

    private void getServerInfo() {

        // Errors are swallowed, so a failed fetch leaves the label and mCustomList as they were.
        Api.customList(new ValriToCallback<BaseListResult<CustomList>>() {
            @Override
            public void sendError(int error, String msg) {
            }

            @Override
            public void onResponse(BaseListResult<CustomList> response) {
                List<CustomList> lists = response.getList();
                if (lists != null && !lists.isEmpty()) {
                    // Only the first entry is used. An entry whose status is not 1 is still kept,
                    // but the click handler ignores it and the label is not updated.
                    mCustomList = lists.get(0);
                    if (mCustomList.getStatus() == 1) {
                        PreferenceUitl.getInstance(mContext).saveString(QQ_KEY, mCustomList.getMobileKey());
                        tv_customer_service.setText("联系客服：" + mCustomList.getQqNum());
                    }
                }
            }
        });
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View findView = super.focusSearch(focused, direction);
        LOG.i("focusSearch", "focusSearch:" + focused + " findView:" + findView);
        return findView;
    }

    /**
     * Two chained requests: first the file upload, then a profile update carrying the returned
     * image URL. Only after that update succeeds is the URL written into the cached user info, so
     * that later cache reads show the new avatar.
     */
    public void uploadHead(File file) {
        Api.uploadFiles(file, new ValriToCallback<UploadFile>() {
            @Override
            public void onResponse(UploadFile response) {
                if (response != null) {

                    final String imgUrl = response.getImgUrl();
                    LOG.i("Callback", "imgUrl:" + imgUrl);
                    Api.ucUpdateUserInfo(getContext(), "", imgUrl, new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(getContext());
                            ucUserInfo.setHeadPortrait(imgUrl);
                            UCUserInfo.saveCache(mContext, ucUserInfo);
                        }
                    });
                }
            }
        });
    }
}
