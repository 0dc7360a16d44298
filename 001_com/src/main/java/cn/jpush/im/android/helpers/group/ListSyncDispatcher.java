/*
 * Sends a list sync to a worker chosen by sync type. onSyncEvent reads the type from exceptionMsg
 * or from the first event, builds a BlackListSyncWorker for 200 or a UserNamesSyncWorker for 201,
 * and calls prepare. handleSyncEvents then passes the callback to that worker. Any other type
 * leaves the worker null, so handleSyncEvents does nothing and invokes no callback.
 */
package cn.jpush.im.android.helpers.group;

import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.helpers.group.worker.BlackListSyncWorker;
import cn.jpush.im.android.helpers.group.worker.SyncWorker;
import cn.jpush.im.android.helpers.group.worker.UserNamesSyncWorker;
import cn.jpush.im.android.protocol.message.sync.SyncEventEntity;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

// list sync dispatcher
public class ListSyncDispatcher extends SyncEventHandler<SyncEventEntity> {
	private static final String[] messages;
	private static final String logTag = ListSyncDispatcher.class.getSimpleName();

	/**
	 * Replaced on every onSyncEvent call, so handleSyncEvents always uses the worker from the most
	 * recent call.
	 */
	private SyncWorker worker = null;

	// decodes the obfuscated message table
	static {
		String[] decoded = new String[2];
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
							key = 76;
							break;
						case 1:
							key = 105;
							break;
						case 2:
							key = 13;
							break;
						case 3:
							key = 107;
							break;
						default:
							key = 13;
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
					switch (step) {
					case 0:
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
	 * Accepts 200 and 201, the two sync types that onSyncEvent builds workers for.
	 */
	static boolean isListType(int syncType) {
		return syncType >= 200 && syncType <= 201;
	}

	@Override
	protected final void onSyncEvent(String exceptionMsg, List<SyncEventEntity> events, int base, boolean fromServer) {
		// Stays 0 when there is no message and no events, or when parsing fails; either case
		// reaches the default branch.
		int syncType = 0;

		try {
			// A message takes precedence over the sync type of the events, and only the first
			// event is examined.
			if (exceptionMsg != null) {
				syncType = Integer.parseInt(exceptionMsg.split("")[1]);
			} else if (events != null && !events.isEmpty()) {
				syncType = (int) events.get(0).getSyncType();
			}
		} catch (NumberFormatException e) {
			Logger.error(logTag, messages[0]);
		}

		switch (syncType) {
		case 200:
			worker = new BlackListSyncWorker(events);
			break;
		case 201:
			worker = new UserNamesSyncWorker(events);
			break;
		default:
			worker = null;
			Logger.warn(logTag, messages[1] + syncType);
		}

		if (worker != null) {
			worker.prepare();
		}
	}

	@Override
	protected final void handleSyncEvents(List<SyncEventEntity> events, boolean fromServer, BasicCallback callback) {
		// With no worker, the callback is never invoked.
		if (worker != null) {
			worker.handle(callback);
		}
	}
}
