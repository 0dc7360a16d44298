/*
 * Processes batches of sync events one item at a time. An item is skipped when the init check
 * fails or its event id is already recorded; otherwise it is dispatched by event type to
 * login-state handling, contact lookups, list refreshes, message retraction or group member
 * changes, and its id is then recorded. Group events resolve target user names through
 * UserChangeNotifier and come back through GroupEventCallback into the synchronized member
 * handlers. Those handlers rewrite the group's stored member and silence lists, mirror the change
 * in ConversationManager, and insert a notification message into the group conversation when the
 * group's stored state value allows it. The batch callback is invoked once with status 0 after the
 * loop, whatever happened to each item.
 */
package cn.jpush.im.android.helpers.group;

import android.content.ContentValues;

import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.common.ConversationCleaner;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.ConversationMessage;
import cn.jpush.im.android.conversation.GroupEventNotification;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.db.ContactEventRecorder;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.db.GroupInfoManager;
import cn.jpush.im.android.db.UserInfoStore;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.converter.JsonUtil;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.SelectionBuilder;
import cn.jpush.im.android.converter.UserChangeNotifier;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.LocalDataCleaner;
import cn.jpush.im.android.helpers.SessionHelper;
import cn.jpush.im.android.protocol.body.event.SyncEventItem;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupEventHandler extends SyncEventHandler<SyncEventItem> {
	static final String[] strings;
	/**
	 * Log tag shared with ContactNotifyCallback and GroupEventCallback in this package.
	 */
	final static String TAG;

	static {
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
		// Assigned after the string table, from the class's simple name.
		TAG = GroupEventHandler.class.getSimpleName();
	}

	// Reverses the per-character XOR applied to the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// The key cycles with period five by position: index 6 uses the second key because 6 %
			// 5 = 1.
			switch (index % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 23;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Does nothing; this handler does its work in handleSyncEvents.
	 */
	@Override
	protected final void onSyncEvent(String eventName, List<SyncEventItem> eventItems,
			final int eventType, final boolean isMainEvent) {
	}

	@Override
	protected final void handleSyncEvents(final List<SyncEventItem> events, boolean isOnline,
			final BasicCallback callback) {
		for (final SyncEventItem item : events) {
			// The check runs for each item, so a failure skips only that item; because record is
			// never reached, the same event is not marked handled.
			if(!ConfigUtil.checkInitState(strings[14], null)) {
				Logger.warn(TAG, strings[22]);
				continue;
			}
			Logger.verbose(TAG, strings[16] + item.getEventId());
			// Deduplication by event id: an id recorded earlier, in this batch or a previous one,
			// is skipped before any dispatch.
			if(ContactEventRecorder.getInstance().isRecorded(item.getEventId())) {
				Logger.debug(TAG, strings[15] + item.getEventId());
				continue;
			}
			// Stays 0 for every type except group events, where the group id is recorded together
			// with the event id.
			long messageId = 0;
			switch (item.getEventType()) {
			// Type 1 branches on the sender uid: 0 posts deletion and login-state events, then
			// clears local data and resets the session; any other uid posts logout events and logs
			// out. The events are posted before cleanup, with the user info read beforehand.
			case 1:
				UserInfo info = JMessageClient.getMyInfo();
				if(0 == item.getFromUid()) {
					Logger.debug(TAG, strings[10]);
					EventBus.getDefault().post(new UserDeletedEvent(info));
					EventBus.getDefault().post(new LoginStateChangeEvent(info, LoginStateChangeEvent.Reason.user_deleted));
					LocalDataCleaner.clear();
					SessionHelper.reset();
				} else {
					Logger.debug(TAG, strings[21]);
					EventBus.getDefault().post(new UserLogoutEvent(info));
					EventBus.getDefault().post(new LoginStateChangeEvent(info, LoginStateChangeEvent.Reason.user_logout));
					JMessageClient.logout();
				}
				break;
			case 2:
				UserInfo info1 = JMessageClient.getMyInfo();
				// Type 2 posts a password-change login state event, then logs out.
				Logger.verbose(TAG, strings[20]);
				EventBus.getDefault().post(new LoginStateChangeEvent(info1, LoginStateChangeEvent.Reason.user_password_change));
				JMessageClient.logout();
				break;
			case 5:
			case 6:
                Logger.info(TAG, strings[9] + item.getFromUid() + strings[11] + item.getGid() + strings[12] + item.getToUidList() + strings[13] + item.getExtra() + strings[19] + item.getReturnCode());
				// Only the sender's name is looked up; ContactNotifyCallback updates the user
				// store and posts the contact event.
				UserChangeNotifier.getUserNameByUid(item.getFromUid(), new ContactNotifyCallback(item));
				break;
			case 7:
				// Types 7 and 37 to 39 only trigger a refresh of the matching list with no
				// callback, and type 40 re-fetches the current user's own info.
				ContactManager.getFriendList(null);
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 65:
				messageId = item.getGid();
				// Names are resolved for the target uid list, not the sender, since the member
				// handlers report on those users.
				UserChangeNotifier.getUserNamesByUids(item.getToUidList(), new GroupEventCallback(this, item));
				break;
			case 37:
				JMessageClient.getNoDisturblist(null);
				break;
			case 38:
				JMessageClient.getBlacklist(null);
				break;
			case 39:
				JMessageClient.getBlockedGroupsList(null);
				break;
			case 40:
				JMessageClient.getUserInfo(UserSession.getUserName(), new UserInfoCallback(GroupEventHandler.this));
				break;
			case 55:
                final long uid = item.getFromUid();
                long targetId = uid;
                // When the current user is the sender, the conversation target is the first receiver
                if (uid == UserSession.getUid()) {
                    List<Long> ids = item.getToUidList();
                    if (ids != null && !ids.isEmpty()) {
                        targetId = ids.get(0);
                    }
                }
				// Both users come from the local store; a missing target is fetched first, and
				// SyncUserCallback receives the item and sender to continue from there.
				UserEntity sender = UserInfoStore.getInstance().getUser(uid);
				UserEntity targetUser = UserInfoStore.getInstance().getUser(targetId);
				if (targetUser == null) {
					Logger.debug(TAG, strings[17]);
					new GetUserInfoTask(targetId, new SyncUserCallback(item, sender),false, false, true).execute();
				} else {
					retractMessage(item, sender, targetUser);
				}
				break;
			default:
				Logger.warn(TAG, strings[18] + item.getEventType());
				break;
			}
			// Every item that passed both checks is recorded, including unknown types, so a
			// redelivered event id is skipped later.
			ContactEventRecorder.getInstance().record(messageId, item.getEventId(), item.getCtime());
		}
		// Reports status 0 for the whole batch; per-item outcomes and lookups started above are
		// not reflected.
		ConfigUtil.invokeCallback(callback, 0, strings[2]);
	}

	/**
	 * Replaces a retracted message's content with a prompt. A target group id of 0 selects the
	 * single conversation with targetUser, and any other value selects the group conversation.
	 * When the message is found, the updated message is posted as a MessageRetractEvent, and if it
	 * is the conversation's latest message, the cleaner and the stored last message are refreshed
	 * as well. The message id is recorded in the conversation even when the message itself is not
	 * stored locally.
	 */
	static void retractMessage(final SyncEventItem item, final UserEntity sender, final UserEntity targetUser) {
		final long groupId = item.getTargetGid();
		final long msgId = item.getMsgId();
		ConversationImpl tempConv;
		if (groupId == 0) {
			tempConv = ConversationManager.getInstance().getSingleConversation(targetUser.getUserName(), targetUser.getAppKey());
		} else {
			tempConv = ConversationManager.getInstance().getGroupConversation(groupId);
		}
		if (tempConv == null) {
			Logger.warn(TAG, strings[24]);
		} else {
			ConversationMessage conversationMessage = (ConversationMessage) tempConv.getMessage(msgId);
			if (conversationMessage != null){
				String withdrawPrompt;
				// Retractions by the current user get a fixed prompt; others get the sender's
				// display name followed by a suffix.
				if (UserSession.getUid() == item.getFromUid()) {
					withdrawPrompt = strings[23];
				} else {
					withdrawPrompt = sender.getDisplayName(true) + strings[27];
				}
				PromptContent promptContent = new PromptContent(withdrawPrompt);
				Logger.info(TAG, strings[25] + promptContent.getPromptText());
				tempConv.updateMessageContent(conversationMessage, promptContent);
				EventBus.getDefault().post(new MessageRetractEvent(tempConv, conversationMessage));
				// Compares server message ids, so only the conversation's latest message triggers
				// the last-message refresh.
				if (msgId == tempConv.getLatestMessage().getServerMessageId()){
					ConversationCleaner.getInstance().updateMessage(conversationMessage);
					ConversationManager.getInstance().setLastMessage(tempConv.getType(), tempConv.getTargetId(), tempConv.getTargetAppKey(), conversationMessage);
				}
			} else {
				Logger.info(TAG, strings[26]);
			}

			// Runs for any found conversation, found message or not.
			tempConv.addMessageIdRecord(msgId, item.getCtime());
		}

	}

	/**
	 * Starts a group info fetch with no callback, then builds a group_info_updated notification. A
	 * missing conversation is created and the message inserted only when the group's stored state
	 * value is 0; with any other value nothing is inserted.
	 */
	static void handleGroupInfoUpdated(final SyncEventItem item) {
		long groupId = item.getGid();
		new GetGroupInfoTask(groupId, null, false, false).execute();
		GroupEventNotification eventNotification = new GroupEventNotification(groupId, item.getFromUid(), EventNotificationContent.EventNotificationType.group_info_updated, null, null, false, null);
		ConversationImpl tempConv = ConversationManager.getInstance().getGroupConversation(groupId);
		int state = GroupInfoManager.getIntValue(groupId, strings[0]);
		if (null == tempConv && state == 0) {
			tempConv = ConversationManager.getInstance().getOrCreateGroupConversation(groupId);
		}
		if (null != tempConv && state == 0) {
			Message msg = tempConv.createReceivedMessage(eventNotification, "", strings[6], "", item.getCtimeMs(), item.getEventId(), "");
			ConversationCleaner.notifyMessage(0, strings[2], msg);
		}
	}

	/**
	 * Stores the parsed id under a fixed column only when parsing yields a non-zero value, so a
	 * zero result leaves values unchanged.
	 */
	private static void putLongValue(ContentValues values, String value){
		long id = SelectionBuilder.parseLong(value);
		if (0 != id){
			values.put(strings[31], id);
		}
	}

	/**
	 * When the current user is among the new members, group info is fetched again. On success its
	 * member list is used, and on failure the stored list plus newMembers is used, or an empty
	 * list if none is stored. Otherwise the stored list plus newMembers is used, and a missing
	 * stored list passes null, which skips the member write in notifyMembersAdded.
	 */
	final synchronized void handleMemberAdded(final long uid, final long groupId, final long eventId, final List<Long> newMembers, final List<String> names, final long ctime) {
		long myUid = UserSession.getUid();
		// A uid of 0 never triggers a refresh, even if 0 appears in newMembers.
		boolean needRefresh = 0 != myUid && newMembers.contains(myUid);
		if (needRefresh){
			Logger.info(TAG, strings[28]);
			new GetGroupInfoTask(groupId, new GetGroupInfoCallback(false) {
				@Override
				public void gotResult(int status, String desc, GroupInfo result) {
					List<Long> members;
					if (status == 0) {
						GroupInfoImpl groupInfo = (GroupInfoImpl) result;
						// Copied into a new list so the member list is not modified through the
						// group info object.
						members = new ArrayList<>(groupInfo.getMemberUids());
					}else {
						members = GroupInfoManager.getMemberUids(groupId);
						if (members != null) {
							members.addAll(newMembers);
						} else {
							members = new ArrayList<>();
						}
					}
					notifyMembersAdded(uid, groupId, eventId, ctime, newMembers, names, members, true);
				}
			}, true, false).execute();
		} else {
			List<Long> members = GroupInfoManager.getMemberUids(groupId);
			if (members != null) {
				members.addAll(newMembers);
			}
			notifyMembersAdded(uid, groupId, eventId, ctime, newMembers, names, members, false);
		}
	}

	/**
	 * Writes allMembers as JSON when it is non-null, then adjusts conversation membership only if
	 * that write succeeds. After a refresh, the full list goes to removeGroupBlockedMembers;
	 * otherwise just newMembers goes to addGroupMembers. The notification is built even when
	 * allMembers is null and receives it as passed.
	 */
	private static void notifyMembersAdded(long uid, long groupId, long eventId, long ctime, List<Long> newMembers, List<String> names, List<Long> allMembers, boolean refreshed) {
		if (null != allMembers) {
			ContentValues values = new ContentValues();
			values.put(strings[5], JsonUtil.toJson(allMembers));
			if (GroupInfoManager.updateGroup(groupId, values)) {
				if (refreshed) {
					ConversationManager.getInstance().removeGroupBlockedMembers(groupId, allMembers);
				} else {
					ConversationManager.getInstance().addGroupMembers(groupId, newMembers);
				}
			} else {
				Logger.warn(TAG, strings[29]);
			}
		}
		GroupEventNotification eventNotification = GroupEventNotification.create(groupId, uid, EventNotificationContent.EventNotificationType.group_member_added, newMembers, names, allMembers);
		ConversationImpl tempConv = ConversationManager.getInstance().getGroupConversation(groupId);
		int state = GroupInfoManager.getIntValue(groupId, strings[0]);
		// Conversation creation and message insertion both require state 0 and a non-null
		// notification, so either condition failing leaves the conversation untouched.
		if (null == tempConv && state == 0 && null != eventNotification) {
			tempConv = ConversationManager.getInstance().getOrCreateGroupConversation(groupId);
		}
		if (null != tempConv && state == 0 && null != eventNotification) {
			Message msg = tempConv.createReceivedMessage(eventNotification, "", strings[6], "", ctime, eventId, "");
			ConversationCleaner.notifyMessage(0, strings[2], msg);
		}
	}

	/**
	 * Removes the members from the stored member list and, if one exists, from the stored silence
	 * list. The extra value is added via putLongValue, and everything is written in a single
	 * update; conversation membership is adjusted only if that update succeeds. When the current
	 * user is among the removed, two group fields are zeroed, and the notification is inserted
	 * even if the group's earlier state was non-zero.
	 */
	final synchronized void handleMemberRemoved(final long uid, final long groupId, final long eventId, final List<Long> removedMembers, final List<String> names, final long ctime, String extra) {
		List<Long> allMembers = GroupInfoManager.getMemberUids(groupId);
		if (allMembers != null) {
			allMembers.removeAll(removedMembers);
			ContentValues groupValues = new ContentValues();
			groupValues.put(strings[5], JsonUtil.toJson(allMembers));
			List<Long> silenceMembers = GroupInfoManager.getSilenceUids(groupId);
			if (silenceMembers != null) {
				silenceMembers.removeAll(removedMembers);
				groupValues.put(strings[3], JsonUtil.toJson(silenceMembers));
			}
			putLongValue(groupValues, extra);
			if (GroupInfoManager.updateGroup(groupId, groupValues)) {
				ConversationManager.getInstance().setGroupMembers(groupId, removedMembers);
				if (silenceMembers != null) {
					ConversationManager.getInstance().addGroupBlockedMembers(groupId, removedMembers);
				}
			}
		}
		boolean ownerRemoved = removedMembers.contains(UserSession.getUid());
		// Read before the reset below, so it holds the value from before this event.
		int state = GroupInfoManager.getIntValue(groupId, strings[0]);
		if (ownerRemoved){
			ContentValues groupValues = new ContentValues();
			groupValues.put(strings[0], 0);
			groupValues.put(strings[8], 0);
			GroupInfoManager.updateGroup(groupId, groupValues);
		}
		ConversationImpl tempConv = ConversationManager.getInstance().getGroupConversation(groupId);
		// For example, state 1 with the current user removed still creates the conversation,
		// because ownerRemoved overrides the state check.
		if (null == tempConv && (state == 0 || ownerRemoved)) {
			tempConv = ConversationManager.getInstance().getOrCreateGroupConversation(groupId);
		}
		if (null != tempConv && (state == 0 || ownerRemoved)) {
			GroupEventNotification eventNotification = GroupEventNotification.create(groupId, uid, EventNotificationContent.EventNotificationType.group_member_removed, removedMembers, names, null);
			if (null!=eventNotification) {
				Message msg = tempConv.createReceivedMessage(eventNotification, "", strings[6], "", ctime, eventId, "");
				ConversationCleaner.notifyMessage(0, strings[2], msg);
			}
		} else {
			Logger.debug(TAG, strings[7]);
		}
	}

	/**
	 * Same storage steps as handleMemberRemoved, but with no field reset for the current user; the
	 * notification is inserted only when the state value is 0.
	 */
	synchronized void handleMemberExit(final long uid, final long groupId, final long eventId, final List<Long> exitMembers, final List<String> names, final long ctime, String extra) {
		List<Long> allMembers = GroupInfoManager.getMemberUids(groupId);
		if (allMembers != null) {
			allMembers.removeAll(exitMembers);
			ContentValues groupValues = new ContentValues();
			groupValues.put(strings[5], JsonUtil.toJson(allMembers));
			List<Long> silenceMembers = GroupInfoManager.getSilenceUids(groupId);
			if (silenceMembers != null) {
				silenceMembers.removeAll(exitMembers);
				groupValues.put(strings[3], JsonUtil.toJson(silenceMembers));
			}
			putLongValue(groupValues, extra);
			if (GroupInfoManager.updateGroup(groupId, groupValues)) {
				ConversationManager.getInstance().setGroupMembers(groupId, exitMembers);
				if (silenceMembers != null) {
					ConversationManager.getInstance().addGroupBlockedMembers(groupId, exitMembers);
				}
			} else {
				Logger.warn(TAG, strings[4]);
			}
		}
		ConversationImpl tempConv = ConversationManager.getInstance().getGroupConversation(groupId);
		// Read after the update above, unlike handleMemberRemoved, which reads it before its own
		// reset.
		int state = GroupInfoManager.getIntValue(groupId, strings[0]);
		if (null == tempConv && state == 0) {
			tempConv = ConversationManager.getInstance().getOrCreateGroupConversation(groupId);
		}
		if (null != tempConv && state == 0) {
			GroupEventNotification eventNotification = GroupEventNotification.create(groupId, uid, EventNotificationContent.EventNotificationType.group_member_exit, exitMembers, names, null);
			if (null != eventNotification) {
				Message msg = tempConv.createReceivedMessage(eventNotification, "", strings[6], "", ctime, eventId, "");
				ConversationCleaner.notifyMessage(0, strings[2], msg);
			}
		} else {
			Logger.debug(TAG, strings[1]);
		}
	}

	/**
	 * A state of 1 adds the members to the stored silence list, and 2 removes them. For example,
	 * [5] with state 1 and members [7] becomes [5, 7]. Any other state rewrites the list
	 * unchanged, makes no membership change and leaves the notification type null. Nothing is
	 * stored when the group has no silence list, but the notification step still runs.
	 */
	synchronized void handleMemberSilence(final long uid, final long groupId, final long eventId, final List<Long> silenceMembers, final List<String> names, final long ctime, int state) {
		List<Long> silenceUids = GroupInfoManager.getSilenceUids(groupId);
		if (silenceUids != null) {
			ContentValues values = new ContentValues();
			if (state == 1) {
				silenceUids.addAll(silenceMembers);
			} else if (state == 2) {
				silenceUids.removeAll(silenceMembers);
			}
			values.put(strings[3], JsonUtil.toJson(silenceUids));
			if (GroupInfoManager.updateGroup(groupId, values)) {
				if (state == 1) {
					ConversationManager.getInstance().removeGroupMembers(groupId, silenceMembers);
				} else if (state == 2) {
					ConversationManager.getInstance().addGroupBlockedMembers(groupId, silenceMembers);
				}
			}
		}
		// When the current user is among the affected members, the notification is inserted
		// regardless of the group's state value.
		boolean ownerSilence = silenceMembers.contains(UserSession.getUid());
		ConversationImpl tempConv = ConversationManager.getInstance().getGroupConversation(groupId);
		int groupState = GroupInfoManager.getIntValue(groupId, strings[0]);
		if (null == tempConv && (groupState == 0 || ownerSilence)) {
			tempConv = ConversationManager.getInstance().getOrCreateGroupConversation(groupId);
		}
		if (null != tempConv && (groupState == 0 || ownerSilence)) {
			EventNotificationContent.EventNotificationType type = null;
			if (state == 1) {
				type = EventNotificationContent.EventNotificationType.group_member_keep_silence;
			}else if (state == 2) {
				type = EventNotificationContent.EventNotificationType.group_member_keep_silence_cancel;
			}
			GroupEventNotification eventNotification = GroupEventNotification.create(groupId, uid, type, silenceMembers, names, null);
			if (null!=eventNotification) {
				Message msg = tempConv.createReceivedMessage(eventNotification, "", strings[6], "", ctime, eventId, "");
				ConversationCleaner.notifyMessage(0, strings[2], msg);
			}
		}else{
			Logger.debug(TAG, strings[30]);
		}
	}
}
