/*
 * User-centre profile that saves itself as JSON under a single preference key. saveCache
 * serializes the whole object with GsonUtil into PreferenceUitl, and getUcUserInfo parses it back.
 * Only phone, email and head portrait have setters, so an edit means loading, setting, then saving
 * the whole object again. The account and identity keep whatever the stored JSON held.
 */
package com.torrero.ysdk.plugin.model;

import android.content.Context;

import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.PreferenceUitl;

/**
 * 用户中心的用户信息，缓存在偏好设置中
 */
public class UCUserInfo {
    private static final String CACHE_KEY = "UCUserInfo";

    private String xyAccount;
    private String phone;
    private String email;
    private String identity;
    private String headPortrait;

    /**
     * The cached info, or an empty one when nothing is cached.
     */
    public static UCUserInfo getUcUserInfo(Context context) {
        UCUserInfo info = GsonUtil.parseJsonToBean(PreferenceUitl.getInstance(context).getString(CACHE_KEY, ""), UCUserInfo.class);
        // Falls back to a new instance whose fields are all null, so callers never receive null
        // and need only null-check single fields.
        return info != null ? info : new UCUserInfo();
    }

    /**
     * null 清除缓存
     */
    public static void saveCache(Context context, UCUserInfo info) {
        // The save goes through apply, so the next getUcUserInfo sees the new value at once while
        // the disk write finishes later.
        PreferenceUitl.getInstance(context).saveString(CACHE_KEY, info == null ? "" : GsonUtil.bean2Json(info));
    }

    public String getXyAccount() {
        return xyAccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentity() {
        return identity;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
