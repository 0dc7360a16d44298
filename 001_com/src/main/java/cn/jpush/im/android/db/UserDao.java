/*
 * Stores user records in one SQLite table through DbHelper and keeps conversations and listeners
 * in step whenever a row changes. Reads go through private cursor helpers that close their cursor
 * and return a default (0, an empty string, false, null, an empty array slot or an empty list)
 * when no row matches. Writes build ContentValues with buildValues, where three flags decide
 * whether the blacklist, no-disturb and friend/note columns are written, so an update can leave
 * those columns as they are. Saves first test for an existing row by user name and app key, then
 * update or insert, and successful writes pass through notifyUserChanged. Many entry points call
 * ConfigUtil.checkInitState first and return a default when it fails; SaveUsersTask runs
 * saveUserSync over a list as a DbHelper transaction task.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.ContextHolder;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.SelectionBuilder;
import cn.jpush.im.android.converter.UserChangeNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDao {
    /**
     * Holds the table name, column names, selection fragments and Logger arguments used by the
     * queries below, read by fixed index and filled once by the static block.
     */
    private static final String[] STRINGS;

    // Each entry is decoded by XOR-ing its characters with a rolling five-value key.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 95;
                        break;
                }
                // The key cycles with the character position, so position 7 gives 7 % 5 = 2 and is
                // XOR-ed with 48, while position 10 wraps back to 101.
                chars[position] = (char) (key ^ chars[position]);
            }
            // Interning makes equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Reads one int column for the row whose column STRINGS[10] (the one readUser maps to the user
     * ID) equals userId; with no matching row queryIntColumn yields 0, and no init check runs
     * here.
     */
    static int queryNoDisturb(long userId) {
        return queryIntColumn(STRINGS[10], new String[]{String.valueOf(userId)}, STRINGS[13]);
    }

    static int queryBlacklist(long userId) {
        return queryIntColumn(STRINGS[10], new String[]{String.valueOf(userId)}, STRINGS[19]);
    }

    static int queryIsFriend(long userId) {
        return queryIntColumn(STRINGS[10], new String[]{String.valueOf(userId)}, STRINGS[24]);
    }

    /**
     * Returns "" when no row matches, but a row whose column holds SQL NULL gives null, since
     * Cursor.getString returns null for NULL.
     */
    static String queryNotename(long id) {
        return queryStringColumn(STRINGS[10], new String[]{String.valueOf(id)}, STRINGS[12]);
    }

    static String queryNoteText(long id) {
        return queryStringColumn(STRINGS[10], new String[]{String.valueOf(id)}, STRINGS[23]);
    }

    /**
     * Returns null when the read check fails; otherwise a two-slot array of the name and app key
     * columns, both slots null when no row has this ID.
     */
    static String[] queryNameAndKey(long id) {
        if (ConfigUtil.checkInitState(STRINGS[32], null)) {
            return readNameAndKey(DbHelper.query(STRINGS[6], new String[]{STRINGS[2], STRINGS[5]}, SelectionBuilder.buildEquals(new String[]{STRINGS[10]}), new String[]{String.valueOf(id)}, null, null));
        }
        return null;
    }

    /**
     * Writes every column, including all three optional groups, and hands back the insert task
     * itself, so the caller sees the new row ID as the result.
     */
    protected static Task<Long> insertUserAsync(final UserEntity user) {
        final ContentValues values = buildValues(user, true, true, true);
        return DbHelper.insertAsync(STRINGS[6], values).continueWithTask(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                // Only a row ID above 0 triggers notification; a result of 0 or below leaves
                // conversations and listeners untouched.
                if ((Long) task.getResult() > 0L) {
                    UserDao.notifyUserChanged(user, values);
                }
                return task;
            }
        });
    }

    /**
     * Updates the row matched by ID and returns FALSE without touching the database when the write
     * check fails.
     */
    static Task<Boolean> updateById(final ContentValues values, final long id) {
        if (!ConfigUtil.checkInitState(STRINGS[8], null)) {
            return Task.forResult(Boolean.FALSE);
        }
        return DbHelper.updateAsync(STRINGS[6], values, SelectionBuilder.buildEquals(new String[]{STRINGS[10]}), new String[]{String.valueOf(id)}).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                boolean updated = (Boolean) task.getResult();
                if (updated) {
                    // The entity passed on comes from UserInfoStore, not from values;
                    // notifyUserChanged does nothing when it is null.
                    UserEntity user = UserInfoStore.getUser(id);
                    UserDao.notifyUserChanged(user, values);
                }
                return updated;
            }
        });
    }

    /**
     * Issues one UPDATE whose IN clause lists every ID, so no bind arguments are passed; a null or
     * empty collection, or a failed write check, gives FALSE at once.
     */
    static Task<Boolean> updateByIds(final Collection<Long> ids, final ContentValues values) {
        if (ConfigUtil.checkInitState(STRINGS[8], null) && ids != null && !ids.isEmpty()) {
            return DbHelper.updateAsync(STRINGS[6], values, SelectionBuilder.buildIn(STRINGS[10], ids), null).continueWith(new Continuation() {
                @Override
                public final Object then(Task task) throws Exception {
                    if ((Boolean) task.getResult()) {
                        // On success every ID in the collection is notified, including IDs that
                        // had no row, each with the same values.
                        for (Long id : ids) {
                            UserDao.notifyUserChanged(UserInfoStore.getUser(id), values);
                        }
                    }
                    return (Boolean) task.getResult();
                }
            });
        }
        return Task.forResult(Boolean.FALSE);
    }

    /**
     * Saves one user synchronously, returning true only when a row was inserted or updated. A null
     * user is logged and gives false. The insert path writes every column and notifies on any ID
     * above 0 whatever notifyChanged says; the update path honours all four flags.
     */
    static boolean saveUserSync(UserEntity user, boolean notifyChanged, boolean overrideBlacklist, boolean overrideNoDisturb, boolean overrideFriend) {
        boolean result = false;
        if (user == null) {
            Logger.error(STRINGS[4], STRINGS[7]);
        } else {
            normalizeGender(user);
            String userName = user.getUserName();
            String appKey = user.getAppKey();
            // A failed read check counts as no existing row, so the code falls through to an
            // insert even though it could not look.
            if (!(ConfigUtil.checkInitState(STRINGS[1], null) && readBoolean(DbHelper.rawQuery(STRINGS[0] + SelectionBuilder.buildEquals(new String[]{STRINGS[2], STRINGS[5]}), new String[]{userName, appKey})))) {
                // The insert branch checks only the read state, not the write state tested before
                // the update branch.
                ContentValues values = buildValues(user, true, true, true);
                long id = DbHelper.insert(STRINGS[6], values);
                if (id > 0) {
                    notifyUserChanged(user, values);
                }
                if (id > 0) {
                    result = true;
                }
            } else if (ConfigUtil.checkInitState(STRINGS[8], null)) {
                if (user != null) {
                    ContentValues values2 = buildValues(user, overrideBlacklist, overrideNoDisturb, overrideFriend);
                    // The update matches on user name and app key, not on ID, so the ID inside
                    // values2 is written over whatever the row held.
                    result = DbHelper.update(STRINGS[6], values2, SelectionBuilder.buildEquals(new String[]{STRINGS[2], STRINGS[5]}), new String[]{user.getUserName(), user.getAppKey()});
                    if (result && notifyChanged) {
                        notifyUserChanged(user, values2);
                    }
                }
            } else {
                // An existing row with a failed write check returns false without any change.
                return false;
            }
        }
        return result;
    }

    /**
     * Selects every column of the rows with this ID and returns the last one read, or null when
     * there is none or the read check fails.
     */
    protected static UserEntity findUser(long userID) {
        String selection = SelectionBuilder.buildEquals(new String[]{STRINGS[10]});
        String[] selectionArgs = {String.valueOf(userID)};
        if (ConfigUtil.checkInitState(STRINGS[1], null)) {
            return readLastUser(DbHelper.query(STRINGS[6], null, selection, selectionArgs, null, null));
        }
        return null;
    }

    /**
     * Returns null when the read check fails but an empty list when no row matches, so callers
     * must handle both.
     */
    static List<UserInfo> getAllUsers() {
        List<UserInfo> userInfos = null;
        if (ConfigUtil.checkInitState(STRINGS[39], null)) {
            userInfos = readUserInfos(DbHelper.query(STRINGS[6], null, STRINGS[40], null, null, null));
        }
        return userInfos;
    }

    /**
     * Matches the row by user name and app key; the three override flags choose which optional
     * columns change, and notify only gates the notification, not the write.
     */
    protected static Task<Boolean> updateUserAsync(final UserEntity user, final boolean notify, boolean overrideBlacklist, boolean overrideNoDisturb, boolean overrideFriend) {
        if (!ConfigUtil.checkInitState(STRINGS[8], null) || user == null) {
            return Task.forResult(Boolean.FALSE);
        }
        final ContentValues values = buildValues(user, overrideBlacklist, overrideNoDisturb, overrideFriend);
        return DbHelper.updateAsync(STRINGS[6], values, SelectionBuilder.buildEquals(new String[]{STRINGS[2], STRINGS[5]}), new String[]{user.getUserName(), user.getAppKey()}).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                boolean result = (Boolean) task.getResult();
                if (result && notify) {
                    UserDao.notifyUserChanged(user, values);
                }
                return result;
            }
        });
    }

    /**
     * Chains an async existence test into either an update that writes every column and notifies,
     * or an insert. A null user is logged and gives FALSE.
     */
    public static Task<Boolean> saveUserAsync(final UserEntity user) {
        if (user == null) {
            Logger.error(STRINGS[4], STRINGS[3]);
            return Task.forResult(Boolean.FALSE);
        }
        normalizeGender(user);
        String userName = user.getUserName();
        String appKey = user.getAppKey();
        // When the read check fails the test yields FALSE, so the chain goes on to insert.
        return (ConfigUtil.checkInitState(STRINGS[1], null) ? DbHelper.rawQueryAsync(STRINGS[0] + SelectionBuilder.buildEquals(new String[]{STRINGS[2], STRINGS[5]}), new String[]{userName, appKey}).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                return UserDao.readBoolean((Cursor) task.getResult());
            }
        }) : Task.forResult(Boolean.FALSE)).continueWithTask(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                if ((Boolean) task.getResult()) {
                    // Existing rows are updated with notify and every override on, so blacklist,
                    // no-disturb and friend data from the entity replace what is stored.
                    return UserDao.updateUserAsync(user, true, true, true, true);
                }
                return UserDao.insertUserAsync(user).continueWith(new Continuation() {
                    @Override
                    public final Object then(Task task) throws Exception {
                        // Any insert result of 0 or more maps to true here, while insertUserAsync
                        // itself notifies only for results above 0.
                        return (Long) task.getResult() >= 0;
                    }
                });
            }
        });
    }

    /**
     * Fills the given map in place, keyed by user ID; an ID found in the table gets its entry
     * replaced by a fresh entity, and an ID not found keeps whatever value it had.
     */
    static void loadUsers(final Map<Long, UserEntity> usersID) {
        String selection;
        if (ConfigUtil.checkInitState(STRINGS[14], null)) {
            Set<Long> uids = usersID.keySet();
            String idArgsString = SelectionBuilder.buildIn(STRINGS[10], uids);
            // When buildIn yields nothing, no query runs and the map is left as it was.
            if (TextUtils.isEmpty(idArgsString)) {
                Logger.debug(STRINGS[4], STRINGS[15]);
                selection = null;
            } else {
                // Here selection is the full raw SQL: the STRINGS[17] prefix followed by the IN
                // clause, run with no bind arguments.
                selection = STRINGS[17] + idArgsString;
            }
            if (selection == null) {
                Logger.info(STRINGS[4], STRINGS[16]);
            } else {
                readUsersInto(DbHelper.rawQuery(selection, null), usersID);
            }
        }
    }

    /**
     * Each row becomes an entity keyed by its own ID; put replaces any earlier value for that key,
     * so duplicate IDs keep the last row.
     */
    private static void readUsersInto(Cursor cursor, Map<Long, UserEntity> into) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                while (cursor.moveToNext()) {
                    UserEntity user = readUser(cursor);
                    into.put(user.getUserID(), user);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Walks every row and keeps the last, so three matching rows give the third; a null or empty
     * cursor gives null.
     */
    private static UserEntity readLastUser(Cursor cursor) {
        UserEntity result = null;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                result = readUser(cursor);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Never returns null: a null or empty cursor gives an empty list, and one entity is added per
     * row in cursor order.
     */
    private static List<UserInfo> readUserInfos(Cursor cursor) {
        List<UserInfo> infos = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                while (cursor.moveToNext()) {
                    infos.add(readUser(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return infos;
    }

    private static void normalizeGender(UserEntity user) {
        String genderRaw = user.getGenderText();
        if (genderRaw.equals("")) {
            user.setGender(UserInfo.Gender.unknown);
        } else if (genderRaw.equals("")) {
            user.setGender(UserInfo.Gender.male);
        } else if (genderRaw.equals("")) {
            user.setGender(UserInfo.Gender.female);
        }
    }

    /**
     * Queries the database handed in rather than going through DbHelper, and matches on the name
     * column only, so with rows for several app keys the first row's ID wins; it returns 0 when
     * nothing matches, the cursor is null or the read check fails.
     */
    static long queryUserId(SQLiteDatabase db, String userName) {
        long userId = 0;
        if (ConfigUtil.checkInitState(STRINGS[33], null)) {
            Cursor cursor = db.query(STRINGS[6], new String[]{STRINGS[10]}, SelectionBuilder.buildEquals(new String[]{STRINGS[2]}), new String[]{userName}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    if (cursor.moveToNext()) {
                        userId = cursor.getLong(cursor.getColumnIndex(STRINGS[10]));
                    }
                    return userId;
                } finally {
                    cursor.close();
                }
            } else if (cursor == null) {
                return 0;
            } else {
                cursor.close();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Despite the parameter names, key is bound to the column buildValues fills from getUserName
     * and value to the one filled from getAppKey; the result is 0 when no row matches.
     */
    static long queryUserIdByKey(String key, String value) {
        long userId;
        if (ConfigUtil.checkInitState(STRINGS[11], null)) {
            userId = readUserId(DbHelper.query(STRINGS[6], new String[]{STRINGS[10]}, SelectionBuilder.buildEquals(new String[]{STRINGS[2], STRINGS[5]}), new String[]{key, value}, null, null));
        } else {
            userId = 0;
        }
        return userId;
    }

    /**
     * Maps the row at the cursor's current position without moving it, so callers must step the
     * cursor first.
     */
    private static UserEntity readUser(Cursor userCursor) {
        if (userCursor == null) {
            return null;
        }
        UserEntity user = new UserEntity();
        user.setUserID(userCursor.getLong(userCursor.getColumnIndex(STRINGS[10])));
        user.setUserName(userCursor.getString(userCursor.getColumnIndex(STRINGS[2])));
        user.setNickname(userCursor.getString(userCursor.getColumnIndex(STRINGS[20])));
        user.setNotename(userCursor.getString(userCursor.getColumnIndex(STRINGS[12])));
        user.setNoteText(userCursor.getString(userCursor.getColumnIndex(STRINGS[23])));
        user.setSignature(userCursor.getString(userCursor.getColumnIndex(STRINGS[25])));
        user.setBirthdayText(userCursor.getString(userCursor.getColumnIndex(STRINGS[27])));
        user.setRegion(userCursor.getString(userCursor.getColumnIndex(STRINGS[31])));
        user.setAddress(userCursor.getString(userCursor.getColumnIndex(STRINGS[26])));
        user.setStarred(userCursor.getInt(userCursor.getColumnIndex(STRINGS[22])));
        user.setBlacklisted(userCursor.getInt(userCursor.getColumnIndex(STRINGS[19])));
        user.setNoDisturb(userCursor.getInt(userCursor.getColumnIndex(STRINGS[13])));
        String genderRaw = userCursor.getString(userCursor.getColumnIndex(STRINGS[21]));
        // Friend is true only for a stored value of exactly 1; 0 or 2 both give false.
        user.setFriend(userCursor.getInt(userCursor.getColumnIndex(STRINGS[24])) == 1);
        user.setExtrasText(userCursor.getString(userCursor.getColumnIndex(STRINGS[29])));
        // The raw gender text is set before normalizeGender runs so that it works from the stored
        // value.
        user.setGenderText(genderRaw);
        normalizeGender(user);
        user.setAvatar(userCursor.getString(userCursor.getColumnIndex(STRINGS[28])));
        user.setmTime(userCursor.getInt(userCursor.getColumnIndex(STRINGS[30])));
        String appKey = userCursor.getString(userCursor.getColumnIndex(STRINGS[5]));
        if (TextUtils.isEmpty(appKey)) {
            // Rows stored without an app key get the current one, in memory and in the table.
            user.setAppKey(JCoreInterface.getAppKey());
            final String username = user.getUserName();
            if (!ConfigUtil.checkInitState(STRINGS[41], null)) {
                Task.forResult(Boolean.FALSE);
            } else if (username == null) {
                Logger.warn(STRINGS[4], STRINGS[42]);
                Task.forResult(Boolean.FALSE);
            } else {
                final ContentValues values = new ContentValues();
                values.put(STRINGS[5], JCoreInterface.getAppKey());
                // The update matches on user name alone, so every row with that name gets the
                // current app key; the task is not awaited and readUser returns before it ends.
                DbHelper.updateAsync(STRINGS[6], values, SelectionBuilder.buildEquals(new String[]{STRINGS[2]}), new String[]{username});
            }
        } else {
            user.setAppKey(appKey);
        }
        return user;
    }

    /**
     * The where clause is the column name followed by the STRINGS[9] fragment, and the projection
     * holds only the requested column, which readInt then looks up by name.
     */
    private static int queryIntColumn(String selection, String[] selectionArgs, String columnName) {
        return readInt(DbHelper.query(STRINGS[6], new String[]{columnName}, selection + STRINGS[9], selectionArgs, null, null), columnName);
    }

    /**
     * Reads only the first row; no cursor, no rows or no first row all give 0.
     */
    private static int readInt(Cursor cursor, String columnName) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        try {
            int result = 0;
            if (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex(columnName));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same query shape as queryIntColumn, but the value is read as a string by readString.
     */
    private static String queryStringColumn(String selection, String[] selectionArgs, String columnName) {
        return readString(DbHelper.query(STRINGS[6], new String[]{columnName}, selection + STRINGS[9], selectionArgs, null, null), columnName);
    }

    /**
     * Reads only the first row; a missing row gives "" while a NULL column gives null.
     */
    private static String readString(Cursor cursor, String columnName) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return "";
        }
        try {
            String result = "";
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(columnName));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the STRINGS[18] column from every row and keeps the last value, so rows holding 3 then
     * 0 give false; only a last value above 0 gives true.
     */
    private static boolean readBoolean(Cursor cursor) {
        int result = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex(STRINGS[18]));
            }
            if (result > 0) {
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Always puts 13 columns; the blacklist column, the no-disturb column, and the friend flag
     * with both note columns are added only when their flag is set, so an update built with false
     * flags leaves those stored values as they were.
     */
    private static ContentValues buildValues(UserEntity user, boolean overrideBlacklist, boolean overrideNoDisturb, boolean overrideFriend) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[10], user.getUserID());
        values.put(STRINGS[2], user.getUserName());
        values.put(STRINGS[20], user.getNickname());
        values.put(STRINGS[25], user.getSignature());
        values.put(STRINGS[21], user.getGenderText());
        values.put(STRINGS[27], user.getBirthdayText());
        values.put(STRINGS[31], user.getRegion());
        values.put(STRINGS[28], user.getAvatar());
        values.put(STRINGS[5], user.getAppKey());
        values.put(STRINGS[22], user.getStar());
        values.put(STRINGS[26], user.getAddress());
        values.put(STRINGS[30], user.getmTime());
        values.put(STRINGS[29], user.getExtrasText());
        if (overrideBlacklist) {
            values.put(STRINGS[19], user.getBlacklist());
        }
        if (overrideNoDisturb) {
            values.put(STRINGS[13], user.getNoDisturb());
        }
        if (overrideFriend) {
            // Friend is stored as 1 or 0, matching the == 1 test in readUser.
            values.put(STRINGS[24], user.isFriend() ? 1 : 0);
            values.put(STRINGS[12], user.getNotename());
            values.put(STRINGS[23], user.getNoteText());
        }
        return values;
    }

    /**
     * Runs after a successful write and fans the change out. The conversation extra comes from the
     * note name when values carries a non-empty one; otherwise from the nickname in values, but
     * only when the stored note name is empty; otherwise, when values carries an empty note name,
     * from the stored nickname. For example, values with note name "" and no nickname, and a
     * stored nickname "abc", set the extra to "abc".
     */
    private static void notifyUserChanged(UserEntity user, ContentValues values) {
        if (user != null) {
            String userName = user.getUserName();
            String appKey = user.getAppKey();
            long userId = user.getUserID();
            boolean needUpdateConvExtra = false;
            String convExtra = values.getAsString(STRINGS[20]);
            String noteName = values.getAsString(STRINGS[12]);
            if (!TextUtils.isEmpty(noteName)) {
                needUpdateConvExtra = true;
                convExtra = noteName;
                Logger.debug(STRINGS[4], STRINGS[34]);
            } else if (!TextUtils.isEmpty(convExtra)) {
                // The stored note name is read after the write, so a note name already on the row
                // blocks the nickname from replacing the extra.
                String dbNoteName = queryStringColumn(STRINGS[10], new String[]{String.valueOf(userId)}, STRINGS[12]);
                if (TextUtils.isEmpty(dbNoteName)) {
                    needUpdateConvExtra = true;
                    Logger.debug(STRINGS[4], STRINGS[38]);
                } else {
                    // Setting convExtra to null here has no effect on the update, since
                    // needUpdateConvExtra stays false on this path.
                    convExtra = null;
                }
            } else if (noteName != null) {
                String dbNickName = queryStringColumn(STRINGS[10], new String[]{String.valueOf(userId)}, STRINGS[20]);
                if (!TextUtils.isEmpty(dbNickName)) {
                    needUpdateConvExtra = true;
                    convExtra = dbNickName;
                    Logger.debug(STRINGS[4], STRINGS[36]);
                }
            }
            if (needUpdateConvExtra) {
                Logger.debug(STRINGS[4], STRINGS[35] + convExtra);
                ConversationManager.getInstance().updateExtra(ConversationType.single, userName, appKey, convExtra);
            }
            // The conversation avatar changes only when the entity holds an avatar file, and then
            // its absolute path is passed on.
            if (user.getAvatarFile() != null) {
                Logger.debug(STRINGS[4], STRINGS[37] + user.getAvatarFile());
                ConversationManager.getInstance().updateAvatar(ConversationType.single, userName, appKey, user.getAvatarFile().getAbsolutePath());
            }
            // Conversation user info gets the full values set on every call, unlike the extra and
            // avatar updates above.
            ConversationManager.getInstance().updateUserInfo(userName, appKey, values);
            // The no-disturb callback fires only when values holds that column, which buildValues
            // puts there only when overrideNoDisturb is true.
            if (values.containsKey(STRINGS[13])) {
                ContextHolder.onNoDisturbChanged();
            }
            // The final listener call runs for every non-null user, whatever branch the steps
            // above took.
            UserChangeNotifier.onUserChanged(userName, appKey, userId);
        }
    }

    /**
     * Always returns a two-slot array, never null; with no row both slots stay null, and only the
     * first row is read.
     */
    private static String[] readNameAndKey(Cursor cursor) {
        String[] nameAndKey = new String[2];
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return nameAndKey;
        }
        try {
            if (cursor.moveToNext()) {
                nameAndKey[0] = cursor.getString(cursor.getColumnIndex(STRINGS[2]));
                nameAndKey[1] = cursor.getString(cursor.getColumnIndex(STRINGS[5]));
            }
            return nameAndKey;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the ID from the first row only and returns 0 when no row matches.
     */
    private static long readUserId(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        try {
            long id = 0;
            if (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex(STRINGS[10]));
            }
            return id;
        } finally {
            cursor.close();
        }
    }

    /**
     * Carries a user list and the four save flags into a DbHelper transaction task, so one set of
     * flags applies to every user in the list.
     */
    static final class SaveUsersTask implements DbHelper.TransactionTask {
        private static final String[] STRINGS;
        /**
         * The list is raw and cast when iterated, so a non-UserEntity element throws
         * ClassCastException there, while a null element is logged and skipped by saveUserSync.
         */
        final List users;
        final boolean notifyChanged;
        final boolean overrideBlacklist;
        final boolean overrideNoDisturb;
        final boolean overrideFriend;

        // Each entry is decoded by XOR-ing its characters with a rolling five-value key.
        static {
            // Uses its own key sequence, 78, 109, 91, 90, 89, separate from the outer class.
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

        SaveUsersTask(List users, boolean notifyChanged, boolean overrideBlacklist, boolean overrideNoDisturb, boolean overrideFriend) {
            this.users = users;
            this.notifyChanged = notifyChanged;
            this.overrideBlacklist = overrideBlacklist;
            this.overrideNoDisturb = overrideNoDisturb;
            this.overrideFriend = overrideFriend;
        }

        /**
         * Saves each user in list order through saveUserSync; each boolean result is dropped, so
         * one failed save does not stop the rest, and the task result is always null.
         */
        @Override
        public final Object execInTransaction() {
            Logger.debug(STRINGS[1], STRINGS[2]);
            for (UserEntity user : (List<UserEntity>) this.users) {
                UserDao.saveUserSync(user, this.notifyChanged, this.overrideBlacklist, this.overrideNoDisturb, this.overrideFriend);
            }
            Logger.debug(STRINGS[1], STRINGS[0]);
            return null;
        }
    }
}
