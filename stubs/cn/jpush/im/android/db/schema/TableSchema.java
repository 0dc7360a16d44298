// Stand-in for the JMessage IM SDK's internal table schemas (the SDK is not rebuilt here): the
// second table of a conversation. Nothing in the tree reads or writes its columns, so it has
// only its row id.
package cn.jpush.im.android.db.schema;

public final class TableSchema {
    public static String createTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
    }
}
