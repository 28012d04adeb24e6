/*
 * Binds each block list row from a cursor over the Name and PhoneNumber columns, and tints the row
 * when its cursor position is in CallblockListActivity.selectedPositions.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.BlockCalls.CallblockListActivity;

/** Rows of the block list: name and number; rows selected for unblocking are highlighted. */
public class BlockedAdapter extends CursorAdapter {

    public BlockedAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.blocked_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.blockedName)).setText(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
        ((TextView) view.findViewById(R.id.blockedNumber)).setText(cursor.getString(cursor.getColumnIndexOrThrow("PhoneNumber")));
        // The selection set holds positions as strings, so the cursor position is converted before
        // the lookup; the positions refer to the cursor's row order.
        boolean selected = CallblockListActivity.selectedPositions.contains(String.valueOf(cursor.getPosition()));
        // Colour 0 is fully transparent, which clears the tint on a recycled row that was
        // highlighted before.
        view.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.block_selected) : 0);
    }
}
