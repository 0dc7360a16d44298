/*
 * Keeps user records in a database table and a matching in-memory cache of UserEntity objects
 * keyed by user id. Reads check the cache first and fall back to UserDao; the entities loaded that
 * way are cached. Each write method first updates the database, through UserDao or DbHelper, and
 * then changes the cached entity in place if one exists. It never adds new cache entries, so
 * callers holding a cached entity see the change. All the column, table and clause texts come from
 * a string table that a static initializer fills before any method runs. syncContacts is the only
 * instance method, which is why getInstance exists.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.converter.JsonUtil;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.UserChangeNotifier;
import cn.jpush.im.android.tasks.JsonModels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserInfoStore {

    /**
     * Table of 18 texts filled once by the static block below. Update methods use fixed slots as
     * ContentValues column keys, and the clear-all methods also pass slots as the table name and
     * where clause to DbHelper.update.
     */
    private static final String[] strings;
    private static UserInfoStore instance;
    /**
     * ConcurrentHashMap from user id to entity. It accepts no null keys or values, which is why
     * cacheUser and cacheUsers skip nulls. Entries are the same objects handed to callers, and
     * every update method mutates them in place.
     */
    private static Map<Long, UserEntity> userCache;

    // Decodes the obfuscated string table, then sets up the cache
    static
    {
        // The slot and step variables form a small state machine. Step -1 takes the default branch
        // and fills slot 0, each step k from 0 to 15 fills slot k+1, and step 16 fills slot 17 and
        // ends the loop.
        String[] decoded = new String[18];
        String encoded = "";
        int step = -1;
        int slot = 0;
        String[] result = decoded;
        // Each pass of the outer loop turns one encoded text into a char array, transforms it in
        // place, interns it and stores it in the current slot.
        decode: while(true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int ready;
            if(length <= 1)
            {
                pos = 0;
                ready = 0;
            } else
            {
                pos = 0;
                ready = 1;
            }
            while(true)
            {
                if(ready == 0)
                {
                    int charIndex = pos;
                    char[] original = chars;
                    while(true)
                    {
                        char ch = chars[charIndex];
                        int key;
                        // The key depends on the char position modulo 5. Positions 0, 5 and 10 use
                        // 89, positions 1, 6 and 11 use 101, and so on through the five keys.
                        switch(pos % 5)
                        {
                            case 0:
                                key = 89;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 56;
                                break;
                            case 3:
                                key = 76;
                                break;
                            default:
                                key = 59;
                                break;
                        }
                        chars[charIndex] = (char)(key ^ ch);
                        pos++;
                        if(length != 0)
                            break;
                        charIndex = length;
                        chars = original;
                    }
                    chars = original;
                    ready = 1;
                    continue;
                }
                // Once pos has passed the last char, the whole array has been transformed and
                // becomes the value for the current slot.
                if(length <= pos)
                {
                    String value = new String(chars).intern();
                    switch(step)
                    {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            step = 1;
                            slot = 2;
                            decoded = result;
                            continue decode;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            step = 2;
                            slot = 3;
                            decoded = result;
                            continue decode;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            step = 3;
                            slot = 4;
                            decoded = result;
                            continue decode;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            decoded = result;
                            continue decode;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            decoded = result;
                            continue decode;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            decoded = result;
                            continue decode;
                        case 6:
                            decoded[slot] = value;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            decoded = result;
                            continue decode;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            decoded = result;
                            continue decode;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            decoded = result;
                            continue decode;
                        case 9:
                            decoded[slot] = value;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            decoded = result;
                            continue decode;
                        case 10:
                            decoded[slot] = value;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            decoded = result;
                            continue decode;
                        case 11:
                            decoded[slot] = value;
                            slot = 13;
                            encoded = "";
                            step = 12;
                            decoded = result;
                            continue decode;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            encoded = "";
                            step = 13;
                            decoded = result;
                            continue decode;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            decoded = result;
                            continue decode;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            encoded = "";
                            step = 15;
                            decoded = result;
                            continue decode;
                        case 15:
                            decoded[slot] = value;
                            slot = 17;
                            encoded = "";
                            step = 16;
                            decoded = result;
                            continue decode;
                        // The last step publishes the finished array and only then creates the
                        // cache. As a result, every static method runs after both exist.
                        case 16:
                            decoded[slot] = value;
                            strings = result;
                            userCache = new ConcurrentHashMap<>();
                            instance = null;
                            break decode;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            decoded = result;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UserInfoStore()
    {
    }

    /**
     * Goes straight to the database and neither reads nor fills the cache.
     */
    public static long queryUserId(SQLiteDatabase db, String username)
    {
        return UserDao.queryUserId(db, username);
    }

    /**
     * Read-through lookup. A miss queries UserDao.findUser and caches a non-null result. An id
     * with no record is not cached, so every repeat lookup of it queries the database again.
     */
    public static UserEntity getUser(long userId)
    {
        UserEntity user = getCachedUser(userId);
        if(user == null)
        {
            user = UserDao.findUser(userId);
            if(user != null)
                cacheUser(user);
        }
        return user;
    }

    /**
     * Same cache-then-database path as getUser, but it first resolves the id from the name and app
     * key through UserChangeNotifier.getUserId.
     */
    public static UserEntity getUserByName(String userName, String appKey)
    {
        long userId = UserChangeNotifier.getUserId(userName, appKey);
        UserEntity user = getCachedUser(userId);
        if(user == null)
        {
            user = UserDao.findUser(userId);
            if(user != null)
                cacheUser(user);
        }
        return user;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share a single instance. The
     * instance holds no state of its own.
     */
    public static synchronized UserInfoStore getInstance()
    {
        if(instance == null)
            instance = new UserInfoStore();
        return instance;
    }

    /**
     * Builds the result in the input order, dropping duplicates and unknown ids. For example, ids
     * [5, 7, 5] with only 5 cached give the map {5: u5, 7: null}. That map triggers a database
     * load, and the list is [u5, u7] if 7 is found, or [u5] if it is not.
     */
    public static List<UserEntity> getUsers(Collection<Long> totalUsers)
    {
        List<UserEntity> allUsers;
        if(totalUsers != null)
        {
            // A LinkedHashMap keeps the first-seen order of ids and collapses repeated ids into
            // one entry.
            Map<Long, UserEntity> users = new LinkedHashMap<>();
            allUsers = new ArrayList<>();
            for(Iterator<Long> iterator = totalUsers.iterator(); iterator.hasNext();)
            {
                long uid = iterator.next();
                UserEntity user = getCachedUser(uid);
                users.put(uid, user);
            }

            // The database is hit only when at least one id missed the cache. The whole map,
            // including entries already cached, goes to UserDao.loadUsers, and afterwards every
            // non-null entry is put in the cache.
            if(users.containsValue(null))
            {
                UserDao.loadUsers(users);
                cacheUsers(users);
            }
            allUsers.addAll(users.values());
            // Removes all null values, so ids still without an entity after the load do not appear
            // in the result.
            allUsers.removeAll(Collections.singleton(null));
        } else
        {
            // A null collection gives null, not an empty list.
            allUsers = null;
        }
        return allUsers;
    }

    /**
     * Writes a map of field names to values as one database update and then mirrors the known
     * fields into the cached entity. The fields map must be non-null because it is iterated.
     */
    public static void updateUserInfo(long userId, Map<String, Object> fields)
    {
        ContentValues values = new ContentValues();
        Iterator<Map.Entry<String, Object>> iterator = fields.entrySet().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Map.Entry<String, Object> field = iterator.next();
            // The extras field is stored as JSON. Every other value is stored through
            // String.valueOf, so a null value becomes the text "null" in the column.
            if(UserInfo.Field.extras.toString().equals(field.getKey()))
                values.put(field.getKey(), JsonUtil.toJson(field.getValue()));
            else
                values.put(field.getKey(), String.valueOf(field.getValue()));
        } while(true);
        // The database row is written before the cache is touched. If the user is not cached,
        // nothing else happens.
        UserDao.updateById(values, userId);
        UserEntity cachedUser = getCachedUser(userId);
        if(cachedUser != null)
        {
            // only the fields given change; the others keep their cached values
            if(fields.containsKey(UserInfo.Field.address.toString()))
                cachedUser.setAddress((String)fields.get(UserInfo.Field.address.toString()));
            // Each cast here is a precondition on the caller's map. Address, birthday, region,
            // nickname and signature must be Strings, gender must be an Integer and extras a Map,
            // or a ClassCastException is thrown after the database was already updated. Keys not
            // listed here reach the database but not the cache.
            if(fields.containsKey(UserInfo.Field.birthday.toString()))
                cachedUser.setBirthdayText((String)fields.get(UserInfo.Field.birthday.toString()));
            // The Integer is mapped back to a Gender constant through UserInfo.Gender.get before
            // being set.
            if(fields.containsKey(UserInfo.Field.gender.toString()))
                cachedUser.setGender(UserInfo.Gender.get((Integer)fields.get(UserInfo.Field.gender.toString())));
            if(fields.containsKey(UserInfo.Field.region.toString()))
                cachedUser.setRegion((String)fields.get(UserInfo.Field.region.toString()));
            if(fields.containsKey(UserInfo.Field.nickname.toString()))
                cachedUser.setNickname((String)fields.get(UserInfo.Field.nickname.toString()));
            if(fields.containsKey(UserInfo.Field.signature.toString()))
                cachedUser.setSignature((String)fields.get(UserInfo.Field.signature.toString()));
            if(fields.containsKey(UserInfo.Field.extras.toString()))
                cachedUser.setUserExtras((Map)fields.get(UserInfo.Field.extras.toString()));
        }
    }

    /**
     * Same pattern as every single-field update below: put one column into ContentValues, update
     * the row by id, then set the field on the cached entity if present. The result is always
     * true.
     */
    public static boolean updateStatus(long userId, int status)
    {
        ContentValues values = new ContentValues();
        values.put(strings[6], status);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setStatus(status);
        return true;
    }

    public static boolean updateGender(long userId, UserInfo.Gender gender)
    {
        // The gender is stored as its ordinal in text form, so the third constant becomes "2".
        // gender must be non-null because ordinal() is called on it.
        String genderStr = String.valueOf(gender.ordinal());
        ContentValues values = new ContentValues();
        values.put(strings[4], genderStr);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setGender(gender);
        return true;
    }

    public static boolean updateNickname(long userId, String nickname)
    {
        ContentValues values = new ContentValues();
        values.put(strings[10], nickname);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setNickname(nickname);
        return true;
    }

    public static boolean updateBlacklisted(long userId, boolean blacklisted)
    {
        ContentValues values = new ContentValues();
        // Booleans are stored as 1 or 0, and the cached entity receives the same int.
        values.put(strings[8], blacklisted ? 1 : 0);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setBlacklisted(blacklisted ? 1 : 0);
        return true;
    }

    /**
     * Saves through UserDao.saveUserAsync and then copies the user into the cached entity. The
     * three false arguments fill the positions that saveUsers fills with overrideBlacklist,
     * overrideNoDisturb and overrideFriend. A null user returns false and does nothing.
     */
    public static boolean saveUser(UserEntity user)
    {
        if(user != null)
        {
            UserDao.saveUserAsync(user);
            UserEntity cachedUser = getCachedUser(user.getUserID());
            if(cachedUser != null)
                cachedUser.copyFrom(user, false, false, false);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * One batch update covers all the ids, and then each cached entity among them gets the same
     * flag. userIds must be non-null, since it is iterated after the update.
     */
    public static boolean updateBlacklistedAll(Collection<Long> userIds, boolean blacklist)
    {
        ContentValues values = new ContentValues();
        values.put(strings[8], blacklist ? 1 : 0);
        UserDao.updateByIds(userIds, values);
        for(Iterator<Long> iterator = userIds.iterator(); iterator.hasNext();)
        {
            long userId = iterator.next();
            UserEntity user = getCachedUser(userId);
            if(user != null)
                user.setBlacklisted(blacklist ? 1 : 0);
        }

        return true;
    }

    /**
     * Writes all users through UserDao.SaveUsersTask inside DbHelper.runInTransaction, then copies
     * each into its cached entity with the same three override flags. Users not in the cache are
     * not added. A null list returns false.
     */
    public static boolean saveUsers(List<UserEntity> users, boolean notifyChanged, boolean overrideBlacklist, boolean overrideNoDisturb, boolean overrideFriend)
    {
        if(users != null)
        {
            DbHelper.runInTransaction(new UserDao.SaveUsersTask(users, notifyChanged, overrideBlacklist, overrideNoDisturb, overrideFriend));
            for(Iterator<UserEntity> iterator = users.iterator(); iterator.hasNext();)
            {
                UserEntity user = iterator.next();
                UserEntity cachedUser = getCachedUser(user.getUserID());
                if(cachedUser != null)
                    cachedUser.copyFrom(user, overrideBlacklist, overrideNoDisturb, overrideFriend);
            }

            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Reads the value from the database only; cached entities are not consulted.
     */
    public static int getBlacklist(long userId)
    {
        return UserDao.queryBlacklist(userId);
    }

    public static long getUserIdByName(String userName, String appKey)
    {
        return UserDao.queryUserIdByKey(userName, appKey);
    }

    public static List<UserInfo> getAllUsers()
    {
        return UserDao.getAllUsers();
    }

    /**
     * Stores the note name in the same column that clearNotesAll resets to an empty string.
     */
    public static boolean updateNotename(long userId, String notename)
    {
        ContentValues values = new ContentValues();
        values.put(strings[1], notename);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setNotename(notename);
        return true;
    }

    public static boolean updateStarred(long userId, boolean starred)
    {
        ContentValues values = new ContentValues();
        values.put(strings[16], starred ? 1 : 0);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setStarred(starred ? 1 : 0);
        return true;
    }

    /**
     * The null guard matters because the ConcurrentHashMap rejects null values. An existing entry
     * for the same id is replaced.
     */
    private static boolean cacheUser(UserEntity user)
    {
        if(user != null)
        {
            userCache.put(user.getUserID(), user);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Resets three columns for the given ids: the remark flag written by updateRemarkFlag goes to
     * 0, and the note name and note text become empty. The cached entities get the matching false
     * and empty values.
     */
    public static boolean clearNotesAll(Collection<Long> userIds)
    {
        ContentValues values = new ContentValues();
        values.put(strings[2], 0);
        values.put(strings[1], "");
        values.put(strings[7], "");
        UserDao.updateByIds(userIds, values);
        for(Iterator<Long> iterator = userIds.iterator(); iterator.hasNext();)
        {
            long userId = iterator.next();
            UserEntity user = getCachedUser(userId);
            if(user != null)
            {
                user.setRemarkFlag(false);
                user.setNotename("");
                user.setNoteText("");
            }
        }

        return true;
    }

    public static boolean updateStarredAll(Collection<Long> userIds, boolean starred)
    {
        ContentValues values = new ContentValues();
        values.put(strings[16], starred ? 1 : 0);
        UserDao.updateByIds(userIds, values);
        for(Iterator<Long> iterator = userIds.iterator(); iterator.hasNext();)
        {
            long userId = iterator.next();
            UserEntity user = getCachedUser(userId);
            if(user != null)
                user.setStarred(starred ? 1 : 0);
        }

        return true;
    }

    /**
     * Skips entries with a null key or value, such as ids that getUsers could not load. It always
     * returns true.
     */
    private static boolean cacheUsers(Map<Long, UserEntity> users)
    {
        for(Iterator<Map.Entry<Long, UserEntity>> iterator = users.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry<Long, UserEntity> entry = iterator.next();
            if(entry.getKey() != null && entry.getValue() != null)
                userCache.put(entry.getKey(), entry.getValue());
        }

        return true;
    }

    public static int getNoDisturb(long userId)
    {
        return UserDao.queryNoDisturb(userId);
    }

    /**
     * Updates the table in slot 12 with the where clause in slot 11 and no arguments. The reset is
     * applied to every cached entity, not only the rows that clause matched.
     */
    public static boolean clearBlacklistAll()
    {
        ContentValues values = new ContentValues();
        values.put(strings[8], 0);
        DbHelper.update(strings[12], values, strings[11], null);
        for(Iterator<UserEntity> iterator = userCache.values().iterator(); iterator.hasNext();)
        {
            UserEntity user = iterator.next();
            if(user != null)
                user.setBlacklisted(0);
        }

        return true;
    }

    /**
     * Writes the note text column that clearNotesAll and syncContacts also set.
     */
    public static boolean updateNoteText(long userId, String noteText)
    {
        ContentValues values = new ContentValues();
        values.put(strings[7], noteText);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setNoteText(noteText);
        return true;
    }

    /**
     * Stores 1 or 0 in the column that syncContacts sets to 1 and the clear methods set to 0.
     */
    public static boolean updateRemarkFlag(long userId, boolean isInMemoList)
    {
        int flag = isInMemoList ? 1 : 0;
        ContentValues values = new ContentValues();
        values.put(strings[2], flag);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setRemarkFlag(isInMemoList);
        return true;
    }

    /**
     * Reads from the database only, like the other get methods that return an int.
     */
    public static int getFriendFlag(long userId)
    {
        return UserDao.queryIsFriend(userId);
    }

    /**
     * Same shape as clearBlacklistAll, but it clears the starred column, with the where clause
     * taken from slot 17.
     */
    public static boolean clearStarredAll()
    {
        ContentValues values = new ContentValues();
        values.put(strings[16], 0);
        DbHelper.update(strings[12], values, strings[17], null);
        for(Iterator<UserEntity> iterator = userCache.values().iterator(); iterator.hasNext();)
        {
            UserEntity user = iterator.next();
            if(user != null)
                user.setStarred(0);
        }

        return true;
    }

    public static boolean updateSignature(long userId, String signature)
    {
        ContentValues values = new ContentValues();
        values.put(strings[5], signature);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setSignature(signature);
        return true;
    }

    /**
     * Reads from the database only. The array layout is decided by UserDao.queryNameAndKey.
     */
    public static String[] getNameAndKey(long userId)
    {
        return UserDao.queryNameAndKey(userId);
    }

    /**
     * Clears the same three columns as clearNotesAll, but across the table through DbHelper.update
     * with the clause in slot 15. It then resets every cached entity.
     */
    public static boolean clearNotesFlagAll()
    {
        ContentValues values = new ContentValues();
        values.put(strings[2], 0);
        values.put(strings[1], "");
        values.put(strings[7], "");
        DbHelper.update(strings[12], values, strings[15], null);
        for(Iterator<UserEntity> iterator = userCache.values().iterator(); iterator.hasNext();)
        {
            UserEntity user = iterator.next();
            if(user != null)
            {
                user.setRemarkFlag(false);
                user.setNotename("");
                user.setNoteText("");
            }
        }

        return true;
    }

    /**
     * The birthday is stored and cached as the text given, without parsing.
     */
    public static boolean updateBirthday(long userId, String birthday)
    {
        ContentValues values = new ContentValues();
        values.put(strings[3], birthday);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setBirthdayText(birthday);
        return true;
    }

    public static String getNotename(long userId)
    {
        return UserDao.queryNotename(userId);
    }

    /**
     * Drops all entries. Later reads reload from the database, and entity objects that callers
     * still hold stop receiving updates from the update methods.
     */
    public static void clearCache()
    {
        userCache.clear();
    }

    public static boolean updateRegion(long userId, String region)
    {
        ContentValues values = new ContentValues();
        values.put(strings[14], region);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setRegion(region);
        return true;
    }

    public static boolean updateAddress(long userId, String address)
    {
        ContentValues values = new ContentValues();
        values.put(strings[0], address);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setAddress(address);
        return true;
    }

    /**
     * Reads from the database only; a cached note text is not used.
     */
    public static String getNoteText(long userId)
    {
        return UserDao.queryNoteText(userId);
    }

    public static boolean updateAlias(long userId, String alias)
    {
        ContentValues values = new ContentValues();
        values.put(strings[9], alias);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setAlias(alias);
        return true;
    }

    /**
     * The id is boxed to a Long key. The result is null when the user was never loaded or the
     * cache was cleared.
     */
    private static UserEntity getCachedUser(long userId)
    {
        return userCache.get(userId);
    }

    /**
     * Same single-column update pattern, using the column in slot 13.
     */
    public static boolean updateRemark(long userId, String remarkName)
    {
        ContentValues values = new ContentValues();
        values.put(strings[13], remarkName);
        UserDao.updateById(values, userId);
        UserEntity user = getCachedUser(userId);
        if(user != null)
            user.setRemark(remarkName);
        return true;
    }

    /**
     * Applies server contact memo data to each listed user within one DbHelper transaction. The
     * ContentValues object is shared by all iterations. Its remark-flag column is set to 1 once
     * before the transaction, so every updated row gets it. A null map returns false. Otherwise
     * the result is true, whatever execInTransaction returns.
     */
    public final boolean syncContacts(final Map<Long, JsonModels.ContactInfoEntity> contacts)
    {
        if(contacts == null)
            return false;
        final ContentValues values = new ContentValues();
        values.put(strings[2], 1);
        DbHelper.runInTransaction(new DbHelper.TransactionTask() {

            // Five texts for this task, filled by its own static block. Slots 0 and 4 are the memo
            // column keys, slot 3 is the log tag, and slots 1 and 2 surround the id in the log
            // message.
            private static final String[] texts;

            // Decodes the obfuscated string table of this task
            static
            {
                // Same state machine as the outer class but with five slots. Its five position
                // keys are 109, 91, 23, 68 and 13, and step 3 fills the last slot and ends the
                // loop.
                String[] decoded = new String[5];
                String encoded = "";
                int step = -1;
                int slot = 0;
                String[] result = decoded;
                decode: while(true)
                {
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int pos;
                    int ready;
                    if(length <= 1)
                    {
                        pos = 0;
                        ready = 0;
                    } else
                    {
                        pos = 0;
                        ready = 1;
                    }
                    while(true)
                    {
                        if(ready == 0)
                        {
                            int charIndex = pos;
                            char[] original = chars;
                            while(true)
                            {
                                char ch = chars[charIndex];
                                int key;
                                switch(pos % 5)
                                {
                                    case 0:
                                        key = 109;
                                        break;
                                    case 1:
                                        key = 91;
                                        break;
                                    case 2:
                                        key = 23;
                                        break;
                                    case 3:
                                        key = 68;
                                        break;
                                    default:
                                        key = 13;
                                        break;
                                }
                                chars[charIndex] = (char)(key ^ ch);
                                pos++;
                                if(length != 0)
                                    break;
                                charIndex = length;
                                chars = original;
                            }
                            chars = original;
                            ready = 1;
                            continue;
                        }
                        if(length <= pos)
                        {
                            String value = new String(chars).intern();
                            switch(step)
                            {
                                case 0:
                                    decoded[slot] = value;
                                    encoded = "";
                                    step = 1;
                                    slot = 2;
                                    decoded = result;
                                    continue decode;
                                case 1:
                                    decoded[slot] = value;
                                    encoded = "";
                                    step = 2;
                                    slot = 3;
                                    decoded = result;
                                    continue decode;
                                case 2:
                                    decoded[slot] = value;
                                    slot = 4;
                                    encoded = "";
                                    step = 3;
                                    decoded = result;
                                    continue decode;
                                case 3:
                                    decoded[slot] = value;
                                    texts = result;
                                    break decode;
                                default:
                                    decoded[slot] = value;
                                    encoded = "";
                                    step = 0;
                                    slot = 1;
                                    decoded = result;
                                    continue decode;
                            }
                        }
                        ready = 0;
                    }
                }
            }

            @Override
            public final Object execInTransaction()
            {
                // Iterates the caller's map directly, so the map must not change while the
                // transaction runs.
                for(Map.Entry<Long, JsonModels.ContactInfoEntity> entry : contacts.entrySet())
                {
                    long userId = entry.getKey();
                    JsonModels.ContactInfoEntity contact = entry.getValue();
                    // each contact writes its own memo, none left from the one before
                    values.remove(texts[0]);
                    values.remove(texts[4]);
                    // A null contact, or one without memos, still updates its row with only the
                    // flag column set. Its cached entity still gets the remark flag set to true.
                    if(contact != null && contact.memo_name != null)
                        values.put(texts[0], contact.memo_name);
                    if(contact != null && contact.memo_others != null)
                        values.put(texts[4], contact.memo_others);
                    // Each row gets its own update call, made from within execInTransaction.
                    UserDao.updateById(values, userId);
                    UserEntity user = getCachedUser(userId);
                    if(user != null)
                    {
                        user.setRemarkFlag(true);
                        if(contact != null && contact.memo_name != null)
                            user.setNotename(contact.memo_name);
                        if(contact != null && contact.memo_others != null)
                            user.setNoteText(contact.memo_others);
                    }
                    // Logs the id and the exact values written for that user, including the shared
                    // flag column.
                    Logger.debug(texts[3],
                            new StringBuilder(texts[1]).append(userId).append(texts[2]).append(values).toString());
                }
                // The return value is not used by syncContacts.
                return null;
            }
        });
        return true;
    }
}
