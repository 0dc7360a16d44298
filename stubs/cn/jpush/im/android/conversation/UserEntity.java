// Stand-in for the JMessage IM SDK's internal user record (the SDK is not rebuilt here): a user's
// profile as this device keeps it, with the flags it sets on them.
package cn.jpush.im.android.conversation;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import cn.jpush.im.android.api.model.UserInfo;

public class UserEntity extends UserInfo {
    private long userID;
    private String userName;
    private String appKey;
    private String nickname;
    private String notename;
    private String noteText;
    private String signature;
    private String birthdayText;
    private String region;
    private String address;
    private int star;
    private int blacklist;
    private int noDisturb;
    private boolean friend;
    private String extrasText;
    private String genderText;
    private UserInfo.Gender gender;
    private String avatar;
    private int mTime;
    private int status;
    private boolean remarkFlag;
    private String alias;
    private String remark;
    private Map<String, String> userExtras;

    /** The note name when asked for and set, else the nickname, else the user name. */
    public String getDisplayName(boolean withNotename) {
        if (withNotename && !TextUtils.isEmpty(notename)) {
            return notename;
        }
        return !TextUtils.isEmpty(nickname) ? nickname : userName;
    }

    /** Takes the other record's profile, and its flags where asked to. */
    public void copyFrom(UserEntity other, boolean withBlacklist, boolean withNoDisturb, boolean withFriend) {
        nickname = other.nickname;
        signature = other.signature;
        genderText = other.genderText;
        gender = other.gender;
        birthdayText = other.birthdayText;
        region = other.region;
        avatar = other.avatar;
        appKey = other.appKey;
        star = other.star;
        address = other.address;
        mTime = other.mTime;
        extrasText = other.extrasText;
        if (withBlacklist) {
            blacklist = other.blacklist;
        }
        if (withNoDisturb) {
            noDisturb = other.noDisturb;
        }
        if (withFriend) {
            friend = other.friend;
            notename = other.notename;
            noteText = other.noteText;
        }
    }

    @Override
    public File getAvatarFile() {
        return TextUtils.isEmpty(avatar) || !new File(avatar).exists() ? null : new File(avatar);
    }

    @Override
    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthdayText() {
        return birthdayText;
    }

    public void setBirthdayText(String birthdayText) {
        this.birthdayText = birthdayText;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStar() {
        return star;
    }

    public void setStarred(int star) {
        this.star = star;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklisted(int blacklist) {
        this.blacklist = blacklist;
    }

    @Override
    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public String getExtrasText() {
        return extrasText;
    }

    public void setExtrasText(String extrasText) {
        this.extrasText = extrasText;
    }

    public String getGenderText() {
        return genderText;
    }

    public void setGenderText(String genderText) {
        this.genderText = genderText;
    }

    public void setGender(UserInfo.Gender gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getmTime() {
        return mTime;
    }

    public void setmTime(int mTime) {
        this.mTime = mTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemarkFlag(boolean remarkFlag) {
        this.remarkFlag = remarkFlag;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserExtras(Map<String, String> userExtras) {
        this.userExtras = userExtras;
    }
}
