/*
 * Stores and loads chat conversation rows through DbHelper, turning ConversationImpl objects into
 * ContentValues and rebuilding them from Cursor rows. Every column key, table argument and log
 * text used here is read from the strings table, which the static initializer fills once at class
 * load by passing each encoded entry through decode. Lookups by conversation go through
 * buildSelection and buildSelectionArgs, which always build a matching pair.
 * getOrCreateConversation checks the in-memory ConversationManager under the shared lock, builds a
 * missing conversation with its message tables and title, then updates or inserts its row. The
 * update helpers change single columns, and the cursor readers close every cursor they are given.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.ContextHolder;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.ChatRoomConversation;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.ConversationMessage;
import cn.jpush.im.android.db.schema.TableSchema;
import cn.jpush.im.android.db.storage.DatabaseManager;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.common.ConversationCleaner;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.SelectionBuilder;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConversationDb {
    /**
     * Decoded lookup table indexed by number throughout the class; assigned once in the static
     * initializer, so no method may run before class initialization has finished.
     */
    private static final String[] strings;
    /**
     * Monitor for getOrCreateConversation, so that two threads asking for the same missing
     * conversation cannot both build it and create its tables.
     */
    private static final Object lock;

    /**
     * Counts rows by running the fixed query at strings[24], appending strings[23] and the
     * selection only when a selection is given. An empty or null selection leaves the query
     * unfiltered. readCount reads the result and closes the cursor.
     */
    public static int countRows(String selection, String[] selectionArgs) {
        String sql = strings[24];
        if (!TextUtils.isEmpty(selection)) {
            sql = sql + strings[23] + selection;
        }
        return readCount(DbHelper.rawQuery(sql, selectionArgs));
    }

    /**
     * Builds the full column set for inserting or overwriting a conversation row. The avatar path
     * is written only when the file exists on disk, so a missing file leaves that column out
     * rather than storing a dead path.
     */
    private static ContentValues toContentValues(ConversationImpl conversationImpl) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[52], conversationImpl.getId());
        contentValues.put(strings[7], conversationImpl.getType().toString());
        contentValues.put(strings[6], conversationImpl.getTargetId());
        contentValues.put(strings[12], conversationImpl.getUnReadMsgCnt());
        contentValues.put(strings[3], conversationImpl.getMessageTableName());
        contentValues.put(strings[50], conversationImpl.getTitle());
        contentValues.put(strings[5], conversationImpl.getTargetAppKey());
        contentValues.put(strings[51], conversationImpl.getTimestamp());
        contentValues.put(strings[25], conversationImpl.getExtra());
        File avatarFile = conversationImpl.getAvatarFile();
        if (avatarFile != null && avatarFile.exists()) {
            contentValues.put(strings[58], avatarFile.getAbsolutePath());
        }
        // With a latest message, the row takes its content type and creation time, and keeps body
        // text only for text messages. A message of any other type stores an empty string.
        ConversationMessage conversationMessage = (ConversationMessage) conversationImpl.getLatestMessage();
        if (conversationMessage != null) {
            contentValues.put(strings[55], conversationMessage.getContentType().toString());
            if (conversationMessage.getContentType().compareTo(ContentType.text) == 0) {
                contentValues.put(strings[48], ((TextContent) conversationMessage.getContent()).getText());
            } else {
                contentValues.put(strings[48], "");
            }
            contentValues.put(strings[49], conversationMessage.getCreateTime());
        } else {
            contentValues.put(strings[55], ContentType.text.toString());
            contentValues.put(strings[48], "");
            contentValues.put(strings[49], conversationImpl.getLastMsgDate());
        }
        return contentValues;
    }

    /**
     * Asynchronous single-row update used by the column setters below. It returns a finished Task
     * of false when the SDK is not initialized or targetId is null, so callers always get a Task
     * back and never null.
     */
    protected static Task<Boolean> updateConversation(final ConversationType conversationType, String targetId, String appKey, ContentValues contentValues) {
        if (!ConfigUtil.checkInitState(strings[9], null)) {
            return Task.forResult(false);
        }
        if (targetId == null) {
            Logger.warn(strings[0], strings[11] + conversationType + strings[10] + targetId);
            return Task.forResult(false);
        }
        // The selection and its arguments come from the same conversation type, which keeps the
        // number of placeholders equal to the number of arguments.
        return DbHelper.updateAsync(strings[4], contentValues, buildSelection(conversationType), buildSelectionArgs(conversationType, targetId, appKey));
    }

    /**
     * Rewrites only the latest-message columns. Prompt messages supply their prompt text, so their
     * preview is kept, unlike in toContentValues.
     */
    protected static Task<Boolean> updateLatestMessage(final ConversationType conversationType, String targetId, String appKey, Message message) {
        ContentValues contentValues = new ContentValues();
        if (message != null) {
            contentValues.put(strings[55], message.getContentType().toString());
            String text = "";
            if (ContentType.text == message.getContentType()) {
                text = ((TextContent) message.getContent()).getText();
            } else if (ContentType.prompt == message.getContentType()) {
                text = ((PromptContent) message.getContent()).getPromptText();
            }
            contentValues.put(strings[48], text);
            contentValues.put(strings[49], message.getCreateTime());
        } else {
            contentValues.put(strings[55], ContentType.text.toString());
            contentValues.put(strings[48], "");
        }
        return updateConversation(conversationType, targetId, appKey, contentValues);
    }

    /**
     * Reads or creates a conversation and saves it asynchronously with no preset title, using the
     * current time as the last message date for a new one.
     */
    protected static ConversationImpl getConversation(ConversationType conversationType, String targetId, String appKey) {
        return getOrCreateConversation(conversationType, targetId, appKey, null, ConfigUtil.getCurrentTime(), true);
    }

    /**
     * Returns the cached conversation when ConversationManager has one; otherwise builds, titles
     * and saves a new one. Returns null when the SDK is not initialized, the type is null, the
     * target id is empty, or a group or chatroom id is not a number. With saveAsync set, the
     * method returns before the row is written.
     */
    protected static ConversationImpl getOrCreateConversation(final ConversationType conversationType, final String targetId, final String targetAppKey, final String title, long lastMsgDate, boolean saveAsync) {
        if (!ConfigUtil.checkInitState(strings[37], null)) {
            return null;
        }
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            Logger.error(strings[0], strings[27] + conversationType + strings[20] + targetId);
            return null;
        } else {
            // group and chatroom ids must be numeric
            if (conversationType == ConversationType.group || conversationType == ConversationType.chatroom) {
                try {
                    Long.parseLong(targetId);
                } catch (NumberFormatException e) {
                    Logger.logException(strings[0], strings[26], e);
                    return null;
                }
            }
            // Only single conversations fall back to the current app key when none is given. For
            // example, single with key null gives JCoreInterface.getAppKey(), while group with key
            // null stays null.
            String appKey = (ConversationType.single != conversationType || !TextUtils.isEmpty(targetAppKey)) ? targetAppKey : JCoreInterface.getAppKey();
            synchronized (lock) {
                // The cache is checked with the same resolved app key the new conversation will be
                // stored under, so a single chat asked for with and without the current key
                // resolves to the same entry.
                ConversationImpl conversation = ConversationManager.getInstance().getConversation(conversationType, targetId, appKey);
                if (conversation == null) {
                    // Only single and group conversations get per-conversation tables. Both names
                    // share a suffix taken from generateConversationId, so the names follow from
                    // target id and app key and are rebuilt the same way on later loads.
                    if (conversationType == ConversationType.single || conversationType == ConversationType.group) {
                        conversation = new ConversationImpl();
                        conversation.setType(conversationType);
                        conversation.setTargetId(targetId);
                        conversation.setLastMsgDate(lastMsgDate);
                        conversation.setTargetAppKey(appKey);
                        String conversationId = generateConversationId(conversation.getTargetId(), conversation.getTargetAppKey());
                        conversation.setMessageTableName(strings[35] + conversationId);
                        conversation.setSecondTableName(strings[31] + conversationId);
                        Logger.debug(strings[0], strings[38] + conversation.getSecondTableName());
                        String tableName = conversation.getMessageTableName();
                        // Both create statements run before the row is saved, so the message
                        // tables exist by the time any code reads the conversation from the
                        // database.
                        DbHelper.execSql(strings[34] + tableName + strings[30]);
                        DbHelper.execSql(TableSchema.createTableSql(conversation.getSecondTableName()));
                    } else if (conversationType == ConversationType.chatroom) {
                        conversation = new ChatRoomConversation();
                        conversation.setType(conversationType);
                        conversation.setTargetId(targetId);
                        conversation.setLastMsgDate(lastMsgDate);
                    }
                    refreshTitleAndAvatar(conversation, title);
                    // Both branches make the same choice between updating by conversation id and
                    // inserting. The asynchronous branch runs the count query through
                    // DbHelper.rawQueryAsync, while the other calls countRows on the calling
                    // thread while still holding the lock.
                    if (saveAsync) {
                        final ContentValues contentValues = toContentValues(conversation);
                        ConversationType savedType = conversation.getType();
                        String savedTargetId = conversation.getTargetId();
                        String savedAppKey = conversation.getTargetAppKey();
                        final ConversationImpl conversationImpl = conversation;
                        Task existsTask;
                        if (!ConfigUtil.checkInitState(strings[33], null)) {
                            existsTask = Task.forResult(false);
                        } else if (savedType != null && savedTargetId != null) {
                            String selection = buildSelection(savedType);
                            String[] selectionArgs = buildSelectionArgs(savedType, savedTargetId, savedAppKey);
                            String sql = strings[24];
                            // The count query is built the same way countRows builds it. The first
                            // continuation turns the cursor into a count, and the second turns the
                            // count into whether a row already exists.
                            existsTask = DbHelper.rawQueryAsync(!TextUtils.isEmpty(selection) ? sql + strings[23] + selection : sql, selectionArgs).continueWith(new Continuation() {
                                @Override
                                public Object then(Task task) throws Exception {
                                    return readCount((Cursor) task.getResult());
                                }
                            }).continueWith(new Continuation() {
                                @Override
                                public Object then(Task task) throws Exception {
                                    return (Integer) task.getResult() > 0;
                                }
                            });
                        } else {
                            Logger.warn(strings[0], strings[36] + savedType + strings[20] + savedTargetId + strings[19] + savedAppKey);
                            existsTask = Task.forResult(false);
                        }
                        // update the row if it already exists, insert it otherwise
                        existsTask.onSuccess(new Continuation() {
                            @Override
                            public Object then(Task task) throws Exception {
                                if ((Boolean) task.getResult()) {
                                    // The update is matched by conversation id, not by type,
                                    // target and key, so it overwrites exactly the row whose id
                                    // column toContentValues filled.
                                    DbHelper.update(strings[4], contentValues, strings[29], new String[]{conversationImpl.getId()});
                                } else {
                                    DbHelper.insert(strings[4], contentValues);
                                }
                                return null;
                            }
                        });
                    } else {
                        ContentValues contentValues = toContentValues(conversation);
                        ConversationType savedType = conversation.getType();
                        String savedTargetId = conversation.getTargetId();
                        String savedAppKey = conversation.getTargetAppKey();
                        boolean exists = false;
                        // When the SDK is not initialized, or the type or target id is null,
                        // exists stays false and the code falls through to an insert.
                        if (ConfigUtil.checkInitState(strings[32], null)) {
                            if (savedType == null || savedTargetId == null) {
                                Logger.warn(strings[0], strings[28] + savedType + strings[20] + savedTargetId + strings[19] + savedAppKey);
                            } else if (countRows(buildSelection(savedType), buildSelectionArgs(savedType, savedTargetId, savedAppKey)) > 0) {
                                exists = true;
                            }
                        }
                        if (exists) {
                            DbHelper.update(strings[4], contentValues, strings[29], new String[]{conversation.getId()});
                        } else {
                            DbHelper.insert(strings[4], contentValues);
                        }
                    }
                }
                return conversation;
            }
        }
    }

    /**
     * Group and chatroom rows are matched on type and target id only. Single rows also need the
     * app key, because the same user name can exist under different apps.
     */
    private static String buildSelection(ConversationType conversationType) {
        if (ConversationType.group == conversationType || ConversationType.chatroom == conversationType) {
            return SelectionBuilder.buildEquals(new String[]{strings[7], strings[6]});
        }
        return SelectionBuilder.buildEquals(new String[]{strings[7], strings[6], strings[5]});
    }

    /**
     * Must be kept in step with buildSelection. Group and chatroom give two values, type text and
     * target id; every other type gives three, adding the app key even when it is null.
     */
    private static String[] buildSelectionArgs(ConversationType conversationType, String targetId, String appKey) {
        if (ConversationType.group == conversationType || ConversationType.chatroom == conversationType) {
            return new String[]{conversationType.toString(), targetId};
        }
        return new String[]{conversationType.toString(), targetId, appKey};
    }

    /**
     * Derives the numeric suffix for a conversation's table names from the concatenation of target
     * id and app key. For example, target "alice" with key "k" hashes the string "alicek" and
     * returns the absolute hash value in decimal. Different pairs can collide, and pairs that
     * concatenate to the same string, such as "ab" with "c" and "a" with "bc", always give the
     * same suffix.
     */
    public static String generateConversationId(String targetId, String appKey) {
        Logger.debug(strings[0], strings[59] + targetId + strings[60] + appKey);
        Logger.debug(strings[0], strings[61] + Math.abs((targetId + appKey).hashCode()));
        return String.valueOf(Math.abs((targetId + appKey).hashCode()));
    }

    /**
     * Returns the stored message table name from every conversation row, in the order the query
     * returns them. When no rows are found the list is empty, never null.
     */
    public static List<String> getAllKeys() {
        return cursorToKeys(DbHelper.query(strings[4], new String[]{strings[3]}, null, null, null, null));
    }

    /**
     * Appends one conversation per cursor row to the given list and closes the cursor, including
     * when building a row throws. The raw cast means the caller's list must accept
     * ConversationImpl elements.
     */
    private static <T extends Conversation> List<T> fillList(Cursor cursor, List<T> list) {
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    ((List) list).add(cursorToConversation(cursor));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Loads every conversation row ordered by strings[8] into the caller's list, which is returned
     * with the new items added after any it already held.
     */
    protected static <T extends Conversation> List<T> getAllConversations(List<T> list) {
        return fillList(DbHelper.query(strings[4], null, null, null, strings[8], null), list);
    }

    /**
     * Picks the display title and avatar path from user or group info. The given title always
     * wins. For single chats the order after it is note name, then nickname, then target id. The
     * avatar path is set only when the info supplies a file that exists.
     */
    private static void refreshTitleAndAvatar(ConversationImpl conversationImpl, String title) {
        File file = null;
        ConversationType type = conversationImpl.getType();
        String targetId = conversationImpl.getTargetId();
        String targetAppKey = conversationImpl.getTargetAppKey();
        if (ConversationType.single == type) {
            UserInfo userInfo = UserInfoStore.getUserByName(targetId, targetAppKey);
            if (userInfo != null) {
                file = userInfo.getAvatarFile();
                if (!TextUtils.isEmpty(title)) {
                    Logger.debug(strings[0], strings[43] + title);
                    conversationImpl.setTitle(title);
                } else if (!TextUtils.isEmpty(userInfo.getNotename())) {
                    Logger.debug(strings[0], strings[41] + userInfo.getNotename());
                    conversationImpl.setTitle(userInfo.getNotename());
                } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    Logger.debug(strings[0], strings[40] + userInfo.getNickname());
                    conversationImpl.setTitle(userInfo.getNickname());
                } else {
                    Logger.debug(strings[0], strings[47]);
                    conversationImpl.setTitle(targetId);
                }
            } else if (!TextUtils.isEmpty(title)) {
                Logger.debug(strings[0], strings[43] + title);
                conversationImpl.setTitle(title);
            } else {
                Logger.debug(strings[0], strings[44]);
                conversationImpl.setTitle(targetId);
            }
        } else if (ConversationType.group == type) {
            long parseLong = Long.parseLong(conversationImpl.getTargetId());
            GroupInfo groupInfo = GroupInfoManager.queryGroupInfo(parseLong);
            if (groupInfo != null) {
                file = groupInfo.getAvatarFile();
            }
            if (!TextUtils.isEmpty(title)) {
                Logger.debug(strings[0], strings[43] + title);
                conversationImpl.setTitle(title);
            } else if (groupInfo == null || TextUtils.isEmpty(groupInfo.getGroupName())) {
                if (groupInfo != null) {
                    Logger.debug(strings[0], strings[45]);
                    conversationImpl.setTitle(GroupInfoManager.getGroupTitle(parseLong, title));
                } else {
                    Logger.debug(strings[0], strings[42]);
                    conversationImpl.setTitle(targetId);
                }
            } else {
                Logger.debug(strings[0], strings[46] + groupInfo.getGroupName());
                conversationImpl.setTitle(String.valueOf(groupInfo.getGroupName()));
            }
        } else if (ConversationType.chatroom == type) {
            if (!TextUtils.isEmpty(title)) {
                Logger.debug(strings[0], strings[43] + title);
                conversationImpl.setTitle(title);
            } else {
                conversationImpl.setTitle(targetId);
            }
        }
        if (file != null && file.exists()) {
            Logger.debug(strings[0], strings[39] + file.getAbsolutePath());
            conversationImpl.setAvatarPath(file.getAbsolutePath());
        }
    }

    /**
     * Synchronous counterpart of the column setters: it writes the extra column through
     * updateByKey and returns the update result directly rather than a Task.
     */
    protected static boolean updateExtra(ConversationType conversationType, String targetId, String appKey, String extra) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[25], extra);
        return updateByKey(conversationType, targetId, appKey, contentValues);
    }

    /**
     * Reads the unread column, which toContentValues fills from getUnReadMsgCnt, for the matching
     * conversation; yields 0 when no row matches.
     */
    protected static int getUnreadCount(ConversationType conversationType, String targetId, String appKey) {
        return readUnreadCount(DbHelper.query(strings[4], new String[]{strings[12]}, buildSelection(conversationType), buildSelectionArgs(conversationType, targetId, appKey), null, null));
    }

    protected static Task<Boolean> updateAvatar(ConversationType conversationType, String targetId, String appKey, String avatarPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[58], avatarPath);
        return updateConversation(conversationType, targetId, appKey, contentValues);
    }

    /**
     * Rebuilds one conversation from the cursor's current row without moving the cursor. Single
     * and group rows get a null title, so refreshTitleAndAvatar recomputes their title from user
     * or group info. Chatroom rows pass the stored title on instead, so it is kept.
     */
    private static ConversationImpl cursorToConversation(Cursor cursor) {
        String title;
        ConversationImpl conversationImpl = null;
        if (cursor != null) {
            String targetId = cursor.getString(cursor.getColumnIndex(strings[6]));
            // ConversationType.valueOf needs the stored type text to match an enum constant name;
            // any other text throws IllegalArgumentException.
            ConversationType type = ConversationType.valueOf(cursor.getString(cursor.getColumnIndex(strings[7])));
            if (type == ConversationType.single || type == ConversationType.group) {
                conversationImpl = new ConversationImpl();
                title = null;
            } else if (type == ConversationType.chatroom) {
                conversationImpl = new ChatRoomConversation();
                title = cursor.getString(cursor.getColumnIndex(strings[50]));
            } else {
                title = null;
            }
            conversationImpl.setConversationId(cursor.getString(cursor.getColumnIndex(strings[52])));
            conversationImpl.setTargetId(targetId);
            conversationImpl.setType(type);
            conversationImpl.setLatestType(ContentType.valueOf(cursor.getString(cursor.getColumnIndex(strings[55]))));
            conversationImpl.setLatestText(cursor.getString(cursor.getColumnIndex(strings[48])));
            conversationImpl.setLastMsgDate(cursor.getLong(cursor.getColumnIndex(strings[49])));
            conversationImpl.setUnReadMsgCount(cursor.getInt(cursor.getColumnIndex(strings[12])));
            conversationImpl.setMessageTableName(cursor.getString(cursor.getColumnIndex(strings[3])));
            conversationImpl.setExtra(cursor.getString(cursor.getColumnIndex(strings[25])));
            // Rows that are not single chats keep whatever key is stored, including an empty one.
            String appKey = cursor.getString(cursor.getColumnIndex(strings[5]));
            if (!TextUtils.isEmpty(appKey) || type != ConversationType.single) {
                conversationImpl.setTargetAppKey(appKey);
            } else {
                // single conversations stored without an app key get the current one
                conversationImpl.setTargetAppKey(JCoreInterface.getAppKey());
                if (!ConfigUtil.checkInitState(strings[56], null)) {
                    Task.forResult(false);
                } else if (targetId == null) {
                    Logger.warn(strings[0], strings[57]);
                    Task.forResult(false);
                } else {
                    // Writes the current app key back to the stored row so that later three-column
                    // lookups match it. The match uses only type single and target id, so every
                    // single row with that target id is updated.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(strings[5], JCoreInterface.getAppKey());
                    DbHelper.updateAsync(strings[4], contentValues, SelectionBuilder.buildEquals(new String[]{strings[7], strings[6]}), new String[]{ConversationType.single.toString(), targetId});
                }
            }
            refreshTitleAndAvatar(conversationImpl, title);
            // The second table name is rebuilt from target id and app key in the same way
            // getOrCreateConversation builds it, so it points at the table made when the
            // conversation was created.
            conversationImpl.setSecondTableName(strings[31] + generateConversationId(conversationImpl.getTargetId(), conversationImpl.getTargetAppKey()));
            conversationImpl.setTimestamp(cursor.getLong(cursor.getColumnIndex(strings[51])));
            Logger.debug(strings[0], strings[54] + conversationImpl.getSecondTableName());
            Logger.debug(strings[0], strings[53] + conversationImpl);
        }
        return conversationImpl;
    }

    /**
     * Same checks as updateConversation, but the update runs on the calling thread and returns its
     * boolean result. It returns false when the SDK is not initialized or targetId is null.
     */
    protected static boolean updateByKey(ConversationType conversationType, String targetId, String appKey, ContentValues contentValues) {
        if (!ConfigUtil.checkInitState(strings[16], null)) {
            return false;
        }
        if (targetId == null) {
            Logger.warn(strings[0], strings[18] + conversationType + strings[10] + targetId);
            return false;
        }
        Logger.debug(strings[0], strings[17] + contentValues);
        return DbHelper.update(strings[4], contentValues, buildSelection(conversationType), buildSelectionArgs(conversationType, targetId, appKey));
    }

    /**
     * Reads the unread column from every row and keeps the value from the last row; a null or
     * empty cursor gives 0. The cursor is always closed.
     */
    private static int readUnreadCount(Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(strings[12]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Stores 0 in the unread column asynchronously; the in-memory count is not changed here.
     */
    protected static Task<Boolean> resetUnreadCount(ConversationType conversationType, String targetId, String appKey) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[12], 0);
        return updateConversation(conversationType, targetId, appKey, contentValues);
    }

    /**
     * Stores the title asynchronously. getOrCreateConversation and cursorToConversation recompute
     * titles for single and group conversations, so for those types a stored title is only ever
     * read back through the latest-message columns and not as the display title.
     */
    protected static Task<Boolean> updateTitle(ConversationType conversationType, String targetId, String appKey, String title) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[50], title);
        return updateConversation(conversationType, targetId, appKey, contentValues);
    }

    /**
     * Deletes the matching row asynchronously. Only when the delete reports true does it remove
     * the avatar file, if a path was given, and clear the conversation's other data through
     * ConversationCleaner. The result passes through unchanged.
     */
    static Task<Boolean> deleteConversation(final ConversationType conversationType, final String targetId, final String appKey, final String avatarPath) {
        if (conversationType == null || targetId == null) {
            Logger.warn(strings[0], strings[14] + conversationType + strings[10] + targetId + strings[15] + appKey);
            return Task.forResult(false);
        }
        final String tableName = strings[4];
        final String selection = buildSelection(conversationType);
        String[] selectionArgs = buildSelectionArgs(conversationType, targetId, appKey);
        String tag = strings[13] + tableName;
        // The delete chain starts from an already finished Task of null; when the SDK is not
        // initialized the chain is skipped and the result is false.
        Task deleteTask = !ConfigUtil.checkInitState(tag, null) ? Task.forResult(false) : DatabaseManager.getInstance(ContextHolder.appContext).getWriter().deleteAsync(Task.forResult(null), tableName, selection, selectionArgs);
        return deleteTask.continueWith(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                boolean deleted = (Boolean) task.getResult();
                if (deleted) {
                    if (avatarPath != null) {
                        MessageStore.deleteAvatar(avatarPath);
                    }
                    ConversationCleaner.getInstance().clear(targetId, appKey);
                }
                return deleted;
            }
        });
    }

    /**
     * Builds a conversation from the first row only and closes the cursor; null when the cursor is
     * null or empty.
     */
    private static ConversationImpl cursorToFirstConversation(Cursor cursor) {
        ConversationImpl conversationImpl = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    conversationImpl = cursorToConversation(cursor);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return conversationImpl;
    }

    /**
     * Reads the stored conversation straight from the database, bypassing ConversationManager.
     * Returns null for a null type or target id, when the SDK is not initialized, or when no row
     * matches. With several matches, the first in strings[8] order wins.
     */
    protected static ConversationImpl queryConversation(ConversationType conversationType, String targetId, String appKey) {
        if (conversationType == null || targetId == null) {
            Logger.warn(strings[0], strings[22] + conversationType + strings[20] + targetId + strings[19] + appKey);
            return null;
        }
        String selection = buildSelection(conversationType);
        String[] selectionArgs = buildSelectionArgs(conversationType, targetId, appKey);
        return !ConfigUtil.checkInitState(strings[21], null) ? null : cursorToFirstConversation(DbHelper.query(strings[4], null, selection, selectionArgs, strings[8], null));
    }

    /**
     * Collects the message table name column from every row and closes the cursor; an empty list
     * when there are none.
     */
    private static List<String> cursorToKeys(Cursor cursor) {
        List<String> keys = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    keys.add(cursor.getString(cursor.getColumnIndex(strings[3])));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return keys;
    }

    /**
     * Reads the count column strings[2] from every row, keeping the last value; a null or empty
     * cursor gives 0. Used by countRows and by the existence check in getOrCreateConversation.
     */
    static int readCount(Cursor cursor) {
        int count;
        if (cursor != null && cursor.getCount() > 0) {
            count = 0;
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(strings[2]));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            count = 0;
        }
        Logger.debug(strings[0], strings[1] + count);
        return count;
    }

    // XOR with a repeating five-value key
    private static String decode(String encoded) {
        // XORs each character with a key chosen by its position modulo 5, so the key repeats every
        // five characters. For example, position 7 gives 7 % 5 = 2 and uses key 99. XOR undoes
        // itself, so the same key gives back the original character. An empty input gives an empty
        // result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        // Interning returns one shared String object for equal results.
        return new String(chars).intern();
    }

    static {
        // Built in the static initializer so the table is ready before any static method reads it.
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        // Sized to 62 entries to match the encoded array; indexes above 61 would throw.
        String[] decoded = new String[62];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        // The lock is created at class load along with the table, so it exists before any thread
        // can enter getOrCreateConversation.
        lock = new Object();
    }
}
