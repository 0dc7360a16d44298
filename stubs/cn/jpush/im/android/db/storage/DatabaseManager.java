// Stand-in for the JMessage IM SDK's internal database owner (the SDK is not rebuilt here): the
// app's IM database file, opened once.
package cn.jpush.im.android.db.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;

public final class DatabaseManager {
    private static DatabaseManager instance;
    private final Writer writer;

    private DatabaseManager(Context context) {
        writer = new Writer(context.openOrCreateDatabase("jmessage.db", Context.MODE_PRIVATE, null));
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public Writer getWriter() {
        return writer;
    }

    public static final class Writer {
        public final SQLiteDatabase database;

        Writer(SQLiteDatabase database) {
            this.database = database;
        }

        /** Deletes the rows once the task before is done; true when a row went. */
        public Task<Boolean> deleteAsync(Task<?> before, final String table, final String selection, final String[] selectionArgs) {
            return before.continueWith(new Continuation() {
                @Override
                public Object then(Task task) {
                    return database.delete(table, selection, selectionArgs) > 0;
                }
            });
        }
    }
}
