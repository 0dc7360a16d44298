/*
 * Handles the user-name lookup result for a contact sync event. It first adjusts the sender's
 * stored user record: star, note name and note text are cleared for event type 6, and the star is
 * set when extra is 2 with return code 0. It then copies the event fields into a
 * ContactNotifyEvent and posts it on the default EventBus. The lookup's first name becomes the
 * sender name, and the sender's app key falls back to the JCore app key when none is resolved.
 */
package cn.jpush.im.android.helpers.group;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.db.UserInfoStore;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.UserChangeNotifier;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.protocol.body.event.SyncEventItem;

import java.util.List;

final class ContactNotifyCallback extends UserChangeNotifier.Listener {
	/**
	 * Captured at construction and read by gotResult for every field, so each instance serves the
	 * single event it was built with.
	 */
	final SyncEventItem syncEvent;
	ContactNotifyCallback(SyncEventItem event) {
		syncEvent = event;
	}

	@Override
	public void gotResult(int errorCode, String errorMessage, List<String> userNames) {
		// The two checks are independent and run in this order: an event of type 6 with extra 2
		// and return code 0 first clears the star, then sets it again.
		if (6 == syncEvent.getEventType()){
			Logger.info(GroupEventHandler.TAG, strings[0]);
			UserInfoStore.getInstance().updateStarred(syncEvent.getFromUid(), false);
			UserInfoStore.getInstance().updateNotename(syncEvent.getFromUid(), "");
			UserInfoStore.getInstance().updateNoteText(syncEvent.getFromUid(), "");
		}
		if (2 == syncEvent.getExtra() && syncEvent.getReturnCode() == 0){
			Logger.info(GroupEventHandler.TAG, strings[1]);
			UserInfoStore.getInstance().updateStarred(syncEvent.getFromUid(), true);
		}
		String appKey = UserChangeNotifier.getAppKey(syncEvent.getFromUid());
		ContactNotifyEvent.Builder builder = new ContactNotifyEvent.Builder();
		builder.setcTime(syncEvent.getCtime())
				.setDesc(syncEvent.getDescription().toStringUtf8())
				.setEventId(syncEvent.getEventId())
				.setEventType(syncEvent.getEventType())
				.setExtra(syncEvent.getExtra())
				.setGid(syncEvent.getGid())
				.setReturnCode(syncEvent.getReturnCode());
		// The lookup's error code is not consulted; only a non-empty first name is used, and a
		// null or empty list leaves the sender name unset.
		if (null != userNames && !userNames.isEmpty() && !TextUtils.isEmpty(userNames.get(0))) {
			builder.setFromUsername(userNames.get(0));
		}
		// An empty resolved app key, for example when the sender's key is unknown, is replaced by
		// the JCore app key.
		builder.setfromUserAppKey(TextUtils.isEmpty(appKey)? JCoreInterface.getAppKey() : appKey);
		ContactNotifyEvent event = builder.build();
		EventBus.getDefault().post(event);
	}

	private static final String[] strings;

	static {
		strings = new String[] {
			decode(""), decode("")
		};
	}

	// Reverses the per-character XOR applied to the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// The key cycles with period five by position: index 7 uses the third key because 7 %
			// 5 = 2.
			switch (index % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 57;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
