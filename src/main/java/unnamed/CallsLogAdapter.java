/*
 * Binds rows of the blocked-calls table from a cursor and turns the stored Time text back into a
 * number so it can be formatted.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.nornevo.myphotophone.R;

/** Rows of the blocked-calls log: name, number and the time the call was blocked. */
public class CallsLogAdapter extends CursorAdapter {

    public CallsLogAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.calls_log_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.callsLogName)).setText(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
        ((TextView) view.findViewById(R.id.callsLogNumber)).setText(cursor.getString(cursor.getColumnIndexOrThrow("PhoneNumber")));
        // Time is stored as the text of epoch milliseconds, so it is parsed to a long; a Time
        // value that is not a number throws here. The pattern gives a two-digit day, short month
        // name, four-digit year and 12-hour time with an AM/PM marker.
        long time = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("Time")));
        ((TextView) view.findViewById(R.id.callsLogTime)).setText(DateFormat.format("dd MMM yyyy, hh:mm a", time));
    }
}
