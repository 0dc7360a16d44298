/*
 * Receives the user names resolved for a group sync event's target uids and routes the event to
 * the matching GroupEventHandler method by its event type. Each result is logged first. Only a
 * zero status with a non-null name list dispatches; otherwise a warning is logged. Event types
 * other than 9, 10, 11, 12 and 65 fall through with no action.
 */
package cn.jpush.im.android.helpers.group;

import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.UserChangeNotifier;
import cn.jpush.im.android.protocol.body.event.SyncEventItem;

import java.util.List;

final class GroupEventCallback extends UserChangeNotifier.Listener {
	/**
	 * Member handlers are synchronized instance methods on this handler, so callbacks for
	 * different events serialize on it; the group info update is static.
	 */
	final GroupEventHandler handler;
	final SyncEventItem syncEvent;

	GroupEventCallback(GroupEventHandler handler, SyncEventItem syncEvent) {
		this.handler = handler;
		this.syncEvent = syncEvent;
	}

	@Override
	public void gotResult(int status, String desc, List<String> userNames) {
		Logger.info(GroupEventHandler.TAG, strings[2] + syncEvent.getToUidList() + strings[1] + userNames + strings[3] + syncEvent.getEventType());
		// An empty name list still dispatches; only a null list or a non-zero status is rejected.
		if (status == 0 && null != userNames) {
			switch (syncEvent.getEventType()) {
			// Exit and removal pass the description text as their extra value, which the handler
			// parses as a long; silence instead passes the integer extra as its add or remove
			// state.
			case 9:
				handler.handleMemberExit(syncEvent.getFromUid(), syncEvent.getGid(), syncEvent.getEventId(), syncEvent.getToUidList(), userNames, syncEvent.getCtimeMs(), syncEvent.getDescription().toStringUtf8());
				break;
			case 10:
				handler.handleMemberAdded(syncEvent.getFromUid(), syncEvent.getGid(), syncEvent.getEventId(), syncEvent.getToUidList(), userNames, syncEvent.getCtimeMs());
				break;
			case 11:
				handler.handleMemberRemoved(syncEvent.getFromUid(), syncEvent.getGid(), syncEvent.getEventId(), syncEvent.getToUidList(), userNames, syncEvent.getCtimeMs(), syncEvent.getDescription().toStringUtf8());
				break;
			case 12:
				// Needs no names, so only the raw event is passed.
				GroupEventHandler.handleGroupInfoUpdated(syncEvent);
				break;
			case 65:
				handler.handleMemberSilence(syncEvent.getFromUid(), syncEvent.getGid(), syncEvent.getEventId(), syncEvent.getToUidList(), userNames, syncEvent.getCtimeMs(), syncEvent.getExtra());
				break;
			}
		} else {
			Logger.warn(GroupEventHandler.TAG, strings[0]);
		}
	}

	private static final String[] strings;

	static {
		strings = new String[] {
			decode(""), decode(""), decode(""), decode("")
		};
	}

	// Reverses the per-character XOR applied to the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// Index modulo 5 picks the key, so index 5 reuses the first key and index 9 the last.
			switch (index % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 9;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
