/*
 * Applies contact and group list sync events in two calls that share this instance's state.
 * onSyncEvent fills the id sets, the memo map and opType, and handleSyncEvents then acts on them,
 * so the two calls must run in that order on the same instance. On the server path, onSyncEvent
 * only records an op type and handleSyncEvents starts one full-list fetch for it. On the local
 * path, events are replayed in event-id order to move ids between paired sets. The affected users
 * and groups are then refreshed, store flags are written, and the caller is told once.
 */
package cn.jpush.im.android.helpers.group;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.db.GroupInfoManager;
import cn.jpush.im.android.db.SyncEventStore;
import cn.jpush.im.android.db.UserInfoStore;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.converter.JsonUtil;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.UserChangeNotifier;
import cn.jpush.im.android.protocol.message.sync.SyncEventEntity;
import cn.jpush.im.android.tasks.GetBlackListTask;
import cn.jpush.im.android.tasks.GetBlockedGroupsTask;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTaskMng;
import cn.jpush.im.android.tasks.GetNoDisturbListTask;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The sets and map below are written by onSyncEvent and read by handleSyncEvents and its
 * callbacks. Nothing in this class clears them, so their contents stay in place across calls on
 * one instance.
 */
public class ContactListSyncer extends SyncEventHandler<SyncEventEntity> {
    /**
     * Text table filled once at class load and read by index. Indexes 0 to 17 are log fragments
     * and callback descriptions, and 18 and 19 are the ContentValues keys used for group updates.
     */
    private static final String[] messages;
    private static final String logTag = ContactListSyncer.class.getSimpleName();


    /**
     * Op type chosen by onSyncEvent: parsed from the server message, or taken from each applied
     * local event in turn. handleSyncEvents and both refresh callbacks switch on it, and only 100
     * to 103 have branches.
     */
    private int opType;

    /**
     * Paired with blackListIds: updateMembership adds each id to one of the two and removes it
     * from the other, so no id is ever in both.
     */
    private final Set<Long> friendIds = new LinkedHashSet<Long>();
    private final Set<Long> blackListIds = new LinkedHashSet<Long>();
    /**
     * Memo fields per user id, taken from content type 7 events and dropped by content type 6;
     * written to UserInfoStore.syncContacts when opType is 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos = new HashMap<Long, JsonModels.ContactInfoEntity>();
    /**
     * Paired with blockedGroupIds in the same way as the user sets, so a group id is in at most
     * one of them.
     */
    private final Set<Long> noDisturbIds = new LinkedHashSet<Long>();
    private final Set<Long> blockedGroupIds = new LinkedHashSet<Long>();

    // decodes the obfuscated message table
    static {
        String[] decoded = new String[20];
        String encoded = "";
        int step = -1;
        int slot = 0;
        String[] result = decoded;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int finished;
            if (length <= 1) {
                index = 0;
                finished = 0;
            } else {
                index = 0;
                finished = 1;
            }
            while (true) {
                if (finished == 0) {
                    int position = index;
                    char[] original = chars;
                    while (true) {
                        char ch = chars[position];
                        int key;
                        switch (index % 5) {
                            case 0:
                                key = 30;
                                break;
                            case 1:
                                key = 122;
                                break;
                            case 2:
                                key = 119;
                                break;
                            case 3:
                                key = 25;
                                break;
                            default:
                                key = 1;
                                break;
                        }
                        chars[position] = (char) (key ^ ch);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                        chars = original;
                    }
                    chars = original;
                    finished = 1;
                    continue;
                }
                if (length <= index) {
                    String value = new String(chars).intern();
                    // step tracks the next slot: the default branch (step -1) fills slot 0, each
                    // case n fills slot n+1 and advances, and case 18 fills slot 19 and only then
                    // publishes the table to messages.
                    switch (step) {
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
                            encoded = "";
                            step = 4;
                            slot = 5;
                            decoded = result;
                            continue decode;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            step = 5;
                            slot = 6;
                            decoded = result;
                            continue decode;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            step = 6;
                            slot = 7;
                            decoded = result;
                            continue decode;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            step = 7;
                            slot = 8;
                            decoded = result;
                            continue decode;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            step = 8;
                            slot = 9;
                            decoded = result;
                            continue decode;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            step = 9;
                            slot = 10;
                            decoded = result;
                            continue decode;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            step = 10;
                            slot = 11;
                            decoded = result;
                            continue decode;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            step = 11;
                            slot = 12;
                            decoded = result;
                            continue decode;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            step = 12;
                            slot = 13;
                            decoded = result;
                            continue decode;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            step = 13;
                            slot = 14;
                            decoded = result;
                            continue decode;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            step = 14;
                            slot = 15;
                            decoded = result;
                            continue decode;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            step = 15;
                            slot = 16;
                            decoded = result;
                            continue decode;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            step = 16;
                            slot = 17;
                            decoded = result;
                            continue decode;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            step = 17;
                            slot = 18;
                            decoded = result;
                            continue decode;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            step = 18;
                            slot = 19;
                            decoded = result;
                            continue decode;
                        case 18:
                            decoded[slot] = value;
                            messages = result;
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
                finished = 0;
            }
        }
    }

    /**
     * contact picks the user pair (friendIds and blackListIds) or the group pair (noDisturbIds and
     * blockedGroupIds). add moves the ids into the second set of the pair and out of the first,
     * and false does the reverse. For example, contact=true, add=true, ids [7] removes 7 from
     * friendIds and adds it to blackListIds. Repeated ids collapse in the sets, and an empty list
     * changes nothing.
     */
    private void updateMembership(boolean contact, boolean add, List<Long> ids) {
        if (contact && add) {
            friendIds.removeAll(ids);
            blackListIds.addAll(ids);
        } else if (contact) {
            friendIds.addAll(ids);
            blackListIds.removeAll(ids);
        } else if (add) {
            noDisturbIds.removeAll(ids);
            blockedGroupIds.addAll(ids);
        } else {
            noDisturbIds.addAll(ids);
            blockedGroupIds.removeAll(ids);
        }
    }

    /**
     * Accepts 100 through 103 inclusive, the op types handleSyncEvents has branches for.
     */
    static boolean isValidType(int opType) {
        return opType >= 100 && opType <= 103;
    }

    /**
     * True for every op type except 103. Content types 1 and 2 therefore act on the user pair
     * unless the event's op type is 103, which sends them to the group pair.
     */
    private static boolean isNotGroupType(int type) {
        return 103 != type;
    }

    /**
     * The server path only records opType. The local path replays events into the shared sets, and
     * base appears only in the closing summary log.
     */
    @Override
    protected final void onSyncEvent(String exceptionMsg, List<SyncEventEntity> events, int base, boolean fromServer) {
        if (fromServer) {
            Logger.info(logTag, messages[10]);
            // With no message, opType keeps whatever value it already had.
            if (exceptionMsg != null) {
                try {
                    String parts[] = exceptionMsg.split("");
                    opType = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    Logger.error(logTag, messages[4]);
                }
            }
        } else {
            //local sync events
            TreeMap<Long, SyncEventEntity> sortedEvents = new TreeMap<Long, SyncEventEntity>();
            for (SyncEventEntity entity : events) {
                sortedEvents.put(entity.getEventId(), entity);
            }

            for (SyncEventEntity entity : sortedEvents.values()) {
                // Events whose operator uid matches the current uid are logged at debug level and
                // change no state.
                if (JCoreInterface.getUid() == entity.getOperatorUid()) {
                    Logger.debug(logTag, messages[1]);
                } else {
                    Logger.info(logTag, messages[6] + entity.getUpdateTime() + messages[14]
                            + entity.getSequence() + messages[3] + entity.getOpType() + messages[15]
                            + entity.getContentType() + messages[0] + entity.getContent().toStringUtf8()
                            + messages[11] + entity.getTargetIds());

                    List<Long> targetIds = entity.getTargetIds();
                    // Overwritten for every applied event, so after the loop opType holds the op
                    // type of the last applied event in id order.
                    opType = entity.getOpType();

                    // Content types 5, 7 and 31 move users into blackListIds, and 6 and 32 move
                    // them into friendIds. Types 33 and 34 move groups into blockedGroupIds or
                    // noDisturbIds, and 35 and 36 set the session status flag. Any other type
                    // changes nothing.
                    switch (entity.getContentType()) {
                        case 1:
                            updateMembership(isNotGroupType(opType), true, targetIds);
                            break;
                        case 2:
                            updateMembership(isNotGroupType(opType), false, targetIds);
                            break;
                        case 5:
                            updateMembership(true, true, targetIds);
                            break;
                        case 6:
                            updateMembership(true, false, targetIds);
                            // Content type 6 also discards any memo data held for those users, so
                            // handleSyncEvents will not write it.
                            for (Long targetId : targetIds) {
                                contactInfos.remove(targetId);
                            }
                            break;
                        case 7:
                            updateMembership(true, true, targetIds);
                            // Only the first target id receives the memo content, and the list
                            // must be non-empty or get(0) throws.
                            long targetId = targetIds.get(0);
                            JsonModels.ContactInfoEntity newContactInfo = JsonUtil.fromJson(entity.getContent().toStringUtf8(),
                                    JsonModels.ContactInfoEntity.class);
                            JsonModels.ContactInfoEntity oldContactInfo = contactInfos.get(targetId);
                            // An entry that already exists is patched one field at a time, so a
                            // null memo_name or memo_others in the newer event keeps the earlier
                            // value. The first event for a user is stored whole.
                            if (oldContactInfo != null) {
                                if (newContactInfo.memo_name != null) {
                                    oldContactInfo.memo_name = newContactInfo.memo_name;
                                }
                                if (newContactInfo.memo_others != null) {
                                    oldContactInfo.memo_others = newContactInfo.memo_others;
                                }
                            } else {
                                contactInfos.put(targetId, newContactInfo);
                            }
                            break;
                        case 31:
                            updateMembership(true, true, targetIds);
                            break;
                        case 32:
                            updateMembership(true, false, targetIds);
                            break;
                        case 33:
                            updateMembership(false, true, targetIds);
                            break;
                        case 34:
                            updateMembership(false, false, targetIds);
                            break;
                        case 35:
                            UserSession.setStatusFlag(1);
                            break;
                        case 36:
                            UserSession.setStatusFlag(0);
                            break;
                    }
                }
            }

            // Logs the state that handleSyncEvents will act on: base, the final opType and all
            // four id sets.
            Logger.info(logTag, messages[12] + base + messages[5] + opType
                    + messages[13] + blackListIds + messages[2] + friendIds + messages[9] + blockedGroupIds
                    + messages[7] + noDisturbIds + messages[8]);
        }
    }

    /**
     * The server path starts a fetch and reports status 0 without waiting for it. The local path
     * refreshes the changed ids and reports from the refresh callbacks. Events are marked handled
     * at the end of this call without waiting for those callbacks.
     */
    @Override
    protected final void handleSyncEvents(List<SyncEventEntity> events, boolean fromServer, final BasicCallback callback) {
        if (fromServer) {
            Logger.info(logTag, messages[16] + opType);
            // Op types outside 100 to 103 start no task, but the callback still receives status 0.
            switch (opType) {
                case 100:
                    new GetFriendListTask(null, false).execute();
                    break;
                case 101:
                    new GetBlackListTask(null, false).execute();
                    break;
                case 102:
                    new GetNoDisturbListTask(false).execute();
                    break;
                case 103:
                    new GetBlockedGroupsTask(null, false).execute();
                    break;
            }

            ConfigUtil.invokeCallback(callback, 0, messages[17]);
        } else {
            // Both sets of each pair are merged so that one fetch covers ids moved in either
            // direction. Because the sets of a pair are disjoint, neither list holds an id twice.
            final List<Long> uids = new ArrayList<Long>(blackListIds);
            uids.addAll(friendIds);
            List<Long> gids = new ArrayList<Long>(blockedGroupIds);
            gids.addAll(noDisturbIds);

            // Returning here reports success at once and also skips the onEventsHandled call at
            // the end of the method.
            if (uids.isEmpty() && gids.isEmpty()) {
                ConfigUtil.invokeCallback(callback, 0, messages[17]);
                return;
            }

            // With users and groups both changed, the store is updated and the caller told once:
            // after both fetches succeed, or at the first failure.
            final AtomicInteger pending = new AtomicInteger((uids.isEmpty() ? 0 : 1) + (gids.isEmpty() ? 0 : 1));
            // pending starts at the number of fetches issued: 2 when both lists are non-empty,
            // otherwise 1.
            if (!uids.isEmpty()) {
                UserChangeNotifier.refreshUsers(uids, new UserChangeNotifier.Listener() {
                    @Override
                    public final void gotResult(int status, String desp, List<String> uidList) {
                        // On success, only the callback that brings pending to 0 goes on. On
                        // failure, getAndSet(-1) lets through only the first failure seen while
                        // the count was still positive. For example, with 2 pending, a user
                        // success leaves 1 and returns; a later group failure swaps 1 for -1 and
                        // reports its error; any success after that gets -2 and returns.
                        if (status == 0 ? pending.decrementAndGet() != 0 : pending.getAndSet(-1) <= 0) {
                            return;
                        }
                        if (status == 0) {
                            ContentValues cv = new ContentValues();
                            // The writes depend on opType, not on which fetch finished, so
                            // whichever callback gets through performs the same updates.
                            switch (opType) {
                                case 100:
                                    UserInfoStore.getInstance().syncContacts(contactInfos);
                                    UserInfoStore.getInstance().clearNotesAll(friendIds);
                                    break;
                                case 101:
                                    UserInfoStore.getInstance().updateBlacklistedAll(blackListIds, true);
                                    UserInfoStore.getInstance().updateBlacklistedAll(friendIds, false);
                                    break;
                                case 102:
                                    // For op type 102, the user pair is written as starred flags
                                    // and the group pair under key messages[19]. Op type 103 uses
                                    // key messages[18] instead.
                                    UserInfoStore.getInstance().updateStarredAll(blackListIds, true);
                                    UserInfoStore.getInstance().updateStarredAll(friendIds, false);
                                    //upgrade group settings
                                    cv.put(messages[19], 1);
                                    // The same ContentValues is reused: the later put of 0
                                    // replaces the 1, so each updateGroups call must come before
                                    // the next put.
                                    GroupInfoManager.updateGroups(blockedGroupIds, cv);
                                    cv.put(messages[19], 0);
                                    GroupInfoManager.updateGroups(noDisturbIds, cv);
                                    break;
                                case 103:
                                    //upgrade group settings
                                    cv.put(messages[18], 1);
                                    GroupInfoManager.updateGroups(blockedGroupIds, cv);
                                    cv.put(messages[18], 0);
                                    GroupInfoManager.updateGroups(noDisturbIds, cv);
                                    break;
                            }
                        }
                        // Reached by the success that brought pending to 0 and by the first
                        // failure, and passes that fetch's status and description to the caller.
                        ConfigUtil.invokeCallback(callback, status, desp);
                    }
                });
            }

            if (!gids.isEmpty()) {
                // LinkedHashMap keeps the gids order, blocked groups first, and gives one entry
                // per group id.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> groupEntityMap = new LinkedHashMap<Long, GetGroupInfoListTaskMng.GroupEntity>();
                for (long gid : gids) {
                    GetGroupInfoListTaskMng.GroupEntity groupEntity = new GetGroupInfoListTaskMng.GroupEntity(gid, null);
                    groupEntityMap.put(gid, groupEntity);
                }

                new GetGroupInfoListTask(UserSession.getUid(), groupEntityMap,
                        new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public final void gotResult(int status, String desp, Map<Long, GetGroupInfoListTaskMng.GroupEntity> results) {
                        // Same gate as the user callback. Both callbacks share pending, so the
                        // store writes and the caller's callback happen at most once across the
                        // two.
                        if (status == 0 ? pending.decrementAndGet() != 0 : pending.getAndSet(-1) <= 0) {
                            return;
                        }
                        if (status == 0) {
                            ContentValues cv = new ContentValues();
                            // Mirrors the writes in the user callback, so the result is the same
                            // whichever fetch completes last.
                            switch (opType) {
                                case 100:
                                    UserInfoStore.getInstance().syncContacts(contactInfos);
                                    UserInfoStore.getInstance().clearNotesAll(friendIds);
                                    break;
                                case 101:
                                    UserInfoStore.getInstance().updateBlacklistedAll(blackListIds, true);
                                    UserInfoStore.getInstance().updateBlacklistedAll(friendIds, false);
                                    break;
                                case 102:
                                    UserInfoStore.getInstance().updateStarredAll(blackListIds, true);
                                    UserInfoStore.getInstance().updateStarredAll(friendIds, false);
                                    //upgrade group settings
                                    cv.put(messages[19], 1);
                                    GroupInfoManager.updateGroups(blockedGroupIds, cv);
                                    cv.put(messages[19], 0);
                                    GroupInfoManager.updateGroups(noDisturbIds, cv);
                                    break;
                                case 103:
                                    //upgrade group settings
                                    cv.put(messages[18], 1);
                                    GroupInfoManager.updateGroups(blockedGroupIds, cv);
                                    cv.put(messages[18], 0);
                                    GroupInfoManager.updateGroups(noDisturbIds, cv);
                                    break;
                            }
                        }
                        ConfigUtil.invokeCallback(callback, status, desp);
                    }
                }, false).execute();
            }
        }

        // Marks the events handled with 0L. This runs on the server path and on the local path
        // with changes, without waiting for the refresh results.
        SyncEventStore.getInstance().onEventsHandled(0L, events);
    }
}
