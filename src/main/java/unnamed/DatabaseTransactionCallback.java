/*
 * Adapts a DatabaseTask to Function: apply casts its argument to SQLiteDatabase, passes it and the
 * task to helper.runTask, and returns null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseTransactionCallback implements Function {
    public final DatabaseHelper helper;
    public final DatabaseTask work;

    public DatabaseTransactionCallback(DatabaseHelper helper, DatabaseTask work) {
        this.helper = helper;
        this.work = work;
    }

    @Override
    public final Object apply(Object obj) {
        this.helper.runTask(this.work, (SQLiteDatabase) obj);
        return null;
    }
}
