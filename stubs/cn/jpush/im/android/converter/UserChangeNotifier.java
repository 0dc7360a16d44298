// Stand-in for the JMessage IM SDK's internal user directory (the SDK is not rebuilt here): the
// names and app keys of the users whose records changed on this device, by number. The IM server
// that knows the others is not here, so asking for an unknown user fails.
package cn.jpush.im.android.converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.db.UserInfoStore;

public class UserChangeNotifier {
    private static final Map<Long, String[]> known = new HashMap<>();

    public abstract static class Listener {
        public abstract void gotResult(int status, String desc, List<String> userNames);
    }

    public static synchronized long getUserId(String userName, String appKey) {
        for (Map.Entry<Long, String[]> user : known.entrySet()) {
            if (user.getValue()[0].equals(userName) && user.getValue()[1].equals(appKey)) {
                return user.getKey();
            }
        }
        return UserInfoStore.getUserIdByName(userName, appKey);
    }

    public static synchronized void onUserChanged(String userName, String appKey, long uid) {
        known.put(uid, new String[]{userName, appKey});
    }

    public static synchronized String getAppKey(long uid) {
        return known.containsKey(uid) ? known.get(uid)[1] : null;
    }

    public static void getUserNameByUid(long uid, Listener listener) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        getUserNamesByUids(uids, listener);
    }

    public static void getUserNamesByUids(List<Long> uids, Listener listener) {
        List<String> names = new ArrayList<>();
        synchronized (UserChangeNotifier.class) {
            for (Long uid : uids) {
                if (!known.containsKey(uid)) {
                    listener.gotResult(JMessageClient.ERROR_NO_SUCH_USER, "unknown user " + uid, null);
                    return;
                }
                names.add(known.get(uid)[0]);
            }
        }
        listener.gotResult(0, "Success", names);
    }

    public static void refreshUsers(List<Long> uids, Listener listener) {
        getUserNamesByUids(uids, listener);
    }
}
