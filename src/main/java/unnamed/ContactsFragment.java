/*
 * Fills a list with contacts handed in beforehand or, when none were handed in, with the phone
 * rows of the contacts provider, then wires up search and taps. The search box passes each edit to
 * the adapter's filter. Taps are resolved through the adapter's filtered list, so the number
 * dialled is the one shown in that row, and KeypadFragment.call places the call from this
 * fragment.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import java.util.ArrayList;

/**
 * Contacts tab: the phone numbers of the contacts provider, a search box that filters them by
 * name or number, and a tap on a row calls its number.
 */
public class ContactsFragment extends Fragment {
    /** The list the screen already loaded; null: this page reads the provider. */
    public ArrayList<ContactItem> contacts;
    public ContactListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        // A list set by the pager is used as it is; only a null list triggers the provider query,
        // which runs on the main thread while the view is created.
        if (contacts == null) {
            contacts = loadContacts();
        }
        // The empty hint reflects the full list at creation and does not change as the search
        // filters rows.
        view.findViewById(R.id.contactsEmpty).setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView list = view.findViewById(R.id.contactsList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactListAdapter(getContext(), contacts);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (row, position) -> {
            // A tap that maps to no row gives a negative position, which is ignored.
            if (position >= 0) {
                // Positions index the filtered list, not contacts, so a tap after searching dials
                // the row actually shown.
                KeypadFragment.call(this, adapter.filteredItems.get(position).getNumber());
            }
        }));

        EditText search = view.findViewById(R.id.searchContacts);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    /** Each phone number with a name, sorted by name. */
    public ArrayList<ContactItem> loadContacts() {
        ArrayList<ContactItem> found = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
        Cursor cursor = requireContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        // A null cursor leaves the list empty instead of failing.
        if (cursor == null) {
            return found;
        }
        while (cursor.moveToNext()) {
            // Rows with no name, an empty name or no number are skipped; a missing photo URI stays
            // null, and getBitmap then returns no photo.
            if (cursor.isNull(0) || cursor.getString(0).isEmpty() || cursor.isNull(1)) {
                continue;
            }
            ContactItem item = new ContactItem();
            item.setName(cursor.getString(0));
            item.setNumber(cursor.getString(1));
            item.setPhotoUri(cursor.getString(2));
            found.add(item);
        }
        cursor.close();
        return found;
    }
}
