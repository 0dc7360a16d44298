/*
 * Keeps a most-recent-first list of saved account and password pairs as one JSON string in
 * preferences, and offers a filtered view of the entries whose account is a legal phone number.
 * saveAccount reads the whole list, edits it and writes all of it back, so each save replaces the
 * stored string.
 */
package com.torrero.ysdk.plugin.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.PhoneFormatCheckUtils;
import com.torrero.ysdk.plugin.utils.PreferenceUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 本地缓存账号信息
 */

public class Account {
    private String account;
    private String password;

    public Account(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Single preference key that holds the whole serialized list.
     */
    private static final String USER_LIST = "user_list";

    /**
     * 本地保存账号列表
     * @param acc 账户
     * @param pwd 密码
     */
    public static void saveAccount(Context context, String acc, String pwd) {
        List<Account> list = getAccountList(context);
        // Removes any existing entry for the same account, then puts the new pair at the front;
        // e.g. stored [a, b] and then saving b gives [b, a].
        for (int i = 0; i < list.size(); i++) {
            Account account = list.get(i);
            if (account.getAccount().equals(acc)) {
                list.remove(i);
            }
        }
        list.add(0, new Account(acc, pwd));
        PreferenceUitl.getInstance(context).saveString(USER_LIST, GsonUtil.bean2Json(list));
    }
    /**
     * Overwrites the stored list wholesale with the given one, keeping its order.
     */
    public static void saveAccountList(Context context, List<Account> accountList){
        PreferenceUitl.getInstance(context).saveString(USER_LIST, GsonUtil.bean2Json(accountList));
    }
    /***
     * 获取账号列表
     */
    public static List<Account> getAccountList(Context context) {
        List<Account> accounts = new ArrayList<>();
        // When nothing is stored, the result is an empty ArrayList that saveAccount can then add
        // to.
        String acString = PreferenceUitl.getInstance(context).getString(USER_LIST, "");
        if (!TextUtils.isEmpty(acString)) {
            accounts = GsonUtil.json2List(acString, new TypeToken<List<Account>>() {
            });
        }
        return accounts;
    }
    /***
     * 获取手机号列表
     */
    public static List<Account> getPhoneAccountList(Context context) {
        List<Account> accounts = new ArrayList<>();
        List<Account> data = getAccountList(context);
        for (Account account :
                data) {
            // Keeps the stored order and leaves out entries that fail
            // PhoneFormatCheckUtils.isPhoneLegal.
            if(PhoneFormatCheckUtils.isPhoneLegal(account.getAccount())){
                accounts.add(account);
            }
        }
        return accounts;
    }
}
