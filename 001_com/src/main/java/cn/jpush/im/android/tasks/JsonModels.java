/*
 * Plain data holders for JSON payloads: read receipts that gather message ids, read-count updates,
 * contact memo fields and a new owner value. Fields marked @Expose are the ones a Gson
 * configuration that honours that annotation reads and writes. Unannotated fields such as msgIds
 * are left to the surrounding code.
 */
package cn.jpush.im.android.tasks;

import com.google.gson.jw.annotations.Expose;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class JsonModels {

	@SuppressWarnings("unused")
    public static class ReadReceiptEntity {
		@Expose
		public int type;
		@Expose
		public long target;
		Set<Long> msgIds = new HashSet<Long>();

		/**
		 * Merges ids into the existing set and silently does nothing if the set has been set to
		 * null.
		 */
		public void addToMsgIdList(Collection<Long> list){
			if(msgIds != null){
				msgIds.addAll(list);
			}
		}
		/**
		 * Returns the live set, so changes made by the caller show up in this entity.
		 */
		public Set<Long> getMsgIds(){
			return msgIds;
		}
		/**
		 * Replaces the contents rather than merging: it recreates the set if it is null, otherwise
		 * clears it. For example, {1, 2} followed by setMsgIds([2, 3, 3]) ends as {2, 3}.
		 */
		public void setMsgIds(Collection<Long> list){
			if(msgIds == null){
				msgIds = new HashSet<Long>();
			}else{
				msgIds.clear();
			}
			addToMsgIdList(list);
		}
    }

	@SuppressWarnings("unused")
    public static class ReadCntUpdateEntity {
		// XOR-encoded text pieces used by toString()
		private static final String[] TO_STRING_PARTS = {
				decode(""), decode(""), decode(""), decode("")
		};

		public int type;
		public long target;
		int read_count;
		public long mTime;

		/**
		 * Rebuilds each text piece by XOR-ing every char with a key chosen from index mod 5, then
		 * interns the result.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 79;
						break;
					case 1:
						key = 15;
						break;
					case 2:
						key = 77;
						break;
					case 3:
						key = 60;
						break;
					default:
						key = 34;
						break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			return new String(chars).intern();
		}

		@Override
		public String toString() {
			// Output order is prefix piece 2, target, piece 1, type, piece 0, read_count, piece 3,
			// mTime and a closing brace.
			return new StringBuilder(TO_STRING_PARTS[2])
					.append(target).append(TO_STRING_PARTS[1]).append(type)
					.append(TO_STRING_PARTS[0]).append(read_count)
					.append(TO_STRING_PARTS[3]).append(mTime).append('}').toString();
		}
    }

    public static class ContactInfoEntity {
        @Expose
        public String memo_name = null;
        @Expose
        public String memo_others = null;
    }

    public static class NewOwnerDescription {
        public Number new_owner;
    }

}
