// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a user's profile.
package cn.jpush.im.android.api.model;

import java.io.File;

public abstract class UserInfo {
    public enum Field {
        nickname, birthday, signature, gender, region, address, extras
    }

    public enum Gender {
        unknown, male, female;

        /** The gender stored as its ordinal; anything else is unknown. */
        public static Gender get(Integer ordinal) {
            return ordinal == null || ordinal < 0 || ordinal >= values().length ? unknown : values()[ordinal];
        }
    }

    public abstract long getUserID();

    public abstract String getUserName();

    public abstract String getNickname();

    public abstract String getNotename();

    public abstract int getNoDisturb();

    public abstract File getAvatarFile();
}
