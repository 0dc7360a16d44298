// Stand-in for the JMessage IM SDK's internal database helper (the SDK is not rebuilt here): the
// IM database through SQLiteDatabase. The "async" calls run at once and hand back a complete task.
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.ContextHolder;
import cn.jpush.im.android.db.storage.DatabaseManager;
import cn.jpush.im.android.task.Task;

public final class DbHelper {
    public interface TransactionTask {
        Object execInTransaction();
    }

    private static SQLiteDatabase db() {
        return DatabaseManager.getInstance(ContextHolder.appContext).getWriter().database;
    }

    public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return db().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        return db().rawQuery(sql, selectionArgs);
    }

    public static Task<Cursor> rawQueryAsync(String sql, String[] selectionArgs) {
        return Task.forResult(rawQuery(sql, selectionArgs));
    }

    public static long insert(String table, ContentValues values) {
        return db().insert(table, null, values);
    }

    public static Task<Long> insertAsync(String table, ContentValues values) {
        return Task.forResult(insert(table, values));
    }

    public static boolean update(String table, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(table, values, selection, selectionArgs) > 0;
    }

    public static Task<Boolean> updateAsync(String table, ContentValues values, String selection, String[] selectionArgs) {
        return Task.forResult(update(table, values, selection, selectionArgs));
    }

    public static void execSql(String sql) {
        db().execSQL(sql);
    }

    public static Object runInTransaction(TransactionTask task) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            Object result = task.execInTransaction();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
