/*
 * Function adapter that casts its argument to an SQLiteDatabase and passes it with the stored
 * table name to DatabaseHelper.processTable, always returning null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseTableFunction implements Function {
    public final DatabaseHelper store;
    public final String tableName;

    public DatabaseTableFunction(DatabaseHelper store, String tableName) {
        this.store = store;
        this.tableName = tableName;
    }

    @Override
    public final Object apply(Object db) {
        String table = this.tableName;
        // An argument that is not an SQLiteDatabase fails here with ClassCastException.
        DatabaseHelper.processTable((SQLiteDatabase) db, table);
        return null;
    }
}
