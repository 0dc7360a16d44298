/*
 * Carries login state between Android components as a Parcelable: the fast-login flag, access
 * token, user type, user name, guest flag and userTk. Static helpers also keep login strings in
 * preferences under fixed keys. The instance fields and the stored strings are independent, so
 * saving to preferences never changes an InitInfo. The static getUserName and getUserTk overloads
 * read preferences, not the instance fields that share their names.
 */
package com.torrero.ysdk.plugin.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrero.ysdk.plugin.utils.PreferenceUitl;

public class InitInfo extends BaseResult implements Parcelable {
    /**
     * userTk
     * 登录态标识
     */
    private int fastLogin;
    private String accessToken;
    private int userType;//1微信登录，2游客，3手机账号。
    private String userName;
    private boolean guestLogin;//游客登录
    private String userTk;
    public InitInfo() {
    }

    /**
     * With this constructor, guestLogin starts false and userTk starts null.
     */
    public InitInfo(int fastLogin, String accessToken, int userType, String userName) {
        this.fastLogin = fastLogin;
        this.accessToken = accessToken;
        this.userType = userType;
        this.userName = userName;
    }

    public int getFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(int fastLogin) {
        this.fastLogin = fastLogin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isGuestLogin() {
        return guestLogin;
    }

    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    /**
     * Parcels are read by position, so the field order here must match the Parcel constructor
     * exactly. Only the six fields declared in this class are written, so nothing inherited from
     * BaseResult travels through the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fastLogin);
        dest.writeString(this.accessToken);
        dest.writeInt(this.userType);
        dest.writeString(this.userName);
        dest.writeString(this.userTk);
        // The boolean is written as the byte 1 or 0, and any nonzero byte is read back as true.
        dest.writeByte(this.guestLogin ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel wrote: int, string, int, string, string, byte.
     */
    protected InitInfo(Parcel in) {
        this.fastLogin = in.readInt();
        this.accessToken = in.readString();
        this.userType = in.readInt();
        this.userName = in.readString();
        this.userTk = in.readString();
        this.guestLogin = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract so Android can rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<InitInfo> CREATOR = new Parcelable.Creator<InitInfo>() {
        @Override
        public InitInfo createFromParcel(Parcel in) {
            return new InitInfo(in);
        }

        @Override
        public InitInfo[] newArray(int size) {
            return new InitInfo[size];
        }
    };

    private static final String ALL_USER_NAME = "All_UserName";

    public static void saveAllUserName(Context context, String allUserName) {
        PreferenceUitl.getInstance(context).saveString(ALL_USER_NAME, allUserName);
    }

    /**
     * Each of these getters falls back to an empty string when its key has never been saved.
     */
    public static String getAllUserName(Context context) {
        return PreferenceUitl.getInstance(context).getString(ALL_USER_NAME, "");
    }

    private static final String USER_PHONE = "UserPhone";

    public static void saveUserPhone(Context context, String userPhone) {
        PreferenceUitl.getInstance(context).saveString(USER_PHONE, userPhone);
    }

    public static String getUserPhone(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_PHONE, "");
    }

    private static final String USER_NAME = "UserName";

    /**
     * USER_NAME is written only by saveUser, which stores the account and password together.
     */
    public static String getUserName(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_NAME, "");
    }


    private static final String USER_PWD = "UserPwd";

    public static void saveUserPwd(Context context, String userPwd) {
        PreferenceUitl.getInstance(context).saveString(USER_PWD, userPwd);
    }

    public static String getUserPwd(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_PWD, "");
    }

    /**
     * Two separate writes: the account goes under USER_NAME and the password under USER_PWD.
     */
    public static void saveUser(Context context, String userAccount, String userPwd) {
        PreferenceUitl.getInstance(context).saveString(USER_NAME, userAccount);
        PreferenceUitl.getInstance(context).saveString(USER_PWD, userPwd);
    }

    /**
     * Stored under the key userTk, which is separate from the instance field of the same name.
     */
    private static final String USER_CENTER_TK = "userTk";

    public static void saveUserTk(Context context, String userTk) {
        PreferenceUitl.getInstance(context).saveString(USER_CENTER_TK, userTk);
    }

    public static String getUserTk(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_CENTER_TK, "");
    }
}
