/*
 * Keeps two SQLite tables, one of blocked numbers and one of blocked calls, behind a helper that
 * creates them when the file is first opened. open must run before any other method, because every
 * query uses the db field it sets; close releases the database through the helper. Block, unblock
 * and count match on the exact stored number string. Both list queries return cursors that the
 * caller owns and must close.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The block list and the log of blocked calls. The block screens and the call layer share it;
 * numbers are stored as the callers normalise them (no "+91", no spaces).
 */
public class BlacklistDb {
    public static final String BLACKLIST = "blacklist";
    public static final String CALLS_LOG = "calls_log";

    public DbHelper helper;
    public SQLiteDatabase db;

    public static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // Version 1 of the database file; the helper calls onCreate only when the file does
            // not exist yet.
            super(context, "blacklist.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraint on PhoneNumber is what makes insertNumber return -1 for a
            // duplicate instead of adding a second row.
            db.execSQL("CREATE TABLE " + BLACKLIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, PhoneNumber TEXT UNIQUE NOT NULL, Name TEXT)");
            db.execSQL("CREATE TABLE " + CALLS_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, PhoneNumber TEXT, Name TEXT, Time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public BlacklistDb(Context context) {
        // The application context keeps the helper from holding on to an activity after that
        // activity ends.
        helper = new DbHelper(context.getApplicationContext());
    }

    public BlacklistDb open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /** Returns the new row id, or -1 when the number is already blocked. */
    public long insertNumber(String number, String name) {
        ContentValues values = new ContentValues();
        values.put("PhoneNumber", number);
        values.put("Name", name);
        // CONFLICT_IGNORE turns the UNIQUE violation into a skipped insert, which is reported as
        // -1.
        return db.insertWithOnConflict(BLACKLIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long blockNumber(String number, String name) {
        return insertNumber(number, name);
    }

    public boolean deleteNumber(long id, String number) {
        // Both the row id and the number must match, so a stale id kept for a number that was
        // since removed and re-added deletes nothing.
        return db.delete(BLACKLIST, "_id = ? AND PhoneNumber = ?", new String[]{String.valueOf(id), number}) > 0;
    }

    public boolean unblockNumber(String number) {
        return db.delete(BLACKLIST, "PhoneNumber = ?", new String[]{number}) > 0;
    }

    public int countEntries(String number) {
        // Because PhoneNumber is unique, this is 0 or 1, so callers can treat it as a yes/no
        // answer.
        return (int) DatabaseUtils.queryNumEntries(db, BLACKLIST, "PhoneNumber = ?", new String[]{number});
    }

    public int getBlockedCount(String number) {
        return countEntries(number);
    }

    public Cursor getBlacklist() {
        // Highest id first, so the most recently inserted rows come first.
        return db.query(BLACKLIST, null, null, null, null, null, "_id DESC");
    }

    public long insertBlockedCall(CallRecord record) {
        ContentValues values = new ContentValues();
        values.put("PhoneNumber", record.getNumber());
        values.put("Name", record.getName());
        values.put("Time", record.getTime());
        return db.insert(CALLS_LOG, null, values);
    }

    public Cursor getCallsLog() {
        return db.query(CALLS_LOG, null, null, null, null, null, "_id DESC");
    }
}
