package cn.jpush.im.android.conversation2;

import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.converter.Logger;

import java.util.List;

final class UserDao$2 implements DbHelper.TransactionTask {
    private static final String[] STRINGS;
    final List val$users;
    final boolean val$notifyChanged;
    final boolean val$overrideBlacklist;
    final boolean val$overrideNoDisturb;
    final boolean val$overrideFriend;

    // Each entry is decoded by XOR-ing its characters with a rolling five-value key.
    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 89;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    UserDao$2(List users, boolean notifyChanged, boolean overrideBlacklist, boolean overrideNoDisturb, boolean overrideFriend) {
        this.val$users = users;
        this.val$notifyChanged = notifyChanged;
        this.val$overrideBlacklist = overrideBlacklist;
        this.val$overrideNoDisturb = overrideNoDisturb;
        this.val$overrideFriend = overrideFriend;
    }

    @Override
    public final Object execInTransaction() {
        Logger.debug(STRINGS[1], STRINGS[2]);
        for (UserEntity user : (List<UserEntity>) this.val$users) {
            UserDao.saveUserSync(user, this.val$notifyChanged, this.val$overrideBlacklist, this.val$overrideNoDisturb, this.val$overrideFriend);
        }
        Logger.debug(STRINGS[1], STRINGS[0]);
        return null;
    }
}
