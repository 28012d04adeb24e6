/*
 * Wraps DatabaseStore.update as a DatabaseOperation: apply casts its argument to an
 * SQLiteDatabase, passes the stored flag, and returns null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseTask2 implements DatabaseOperation {
    public final DatabaseStore helper;
    public final boolean flag;

    public DatabaseTask2(DatabaseStore helper, boolean flag) {
        this.helper = helper;
        this.flag = flag;
    }

    @Override
    public final Object apply(Object database) {
        this.helper.update(this.flag, (SQLiteDatabase) database);
        return null;
    }
}
