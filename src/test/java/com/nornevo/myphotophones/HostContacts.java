package com.nornevo.myphotophones;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The phone's contacts, as the host holds them for the start runner: a name and a number each. */
public class HostContacts extends ContentProvider {

    static final String[][] ROWS = {{"Alice", "+91 98765 43210"}, {"Bob", "555 1234"}, {"Carol", "555 0199"}};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[]{"_id", "display_name", "data1", "number", "has_phone_number"};
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean lookup = uri.getPath() != null && uri.getPath().contains("phone_lookup");
        for (int i = 0; i < ROWS.length; i++) {
            String digits = ROWS[i][1].replaceAll("\\D", "");
            if (lookup && !digits.endsWith(uri.getLastPathSegment().replaceAll("\\D", ""))) continue;
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                String column = columns[c];
                values[c] = column.equals("display_name") ? ROWS[i][0]
                        : column.equals("data1") || column.equals("number") ? ROWS[i][1]
                        : column.equals("_id") || column.equals("contact_id") ? i + 1
                        : column.equals("has_phone_number") ? "1" : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
