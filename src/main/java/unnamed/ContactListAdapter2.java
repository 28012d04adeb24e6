/*
 * RecyclerView adapter that shows contacts with a name, number and picture, narrows them with a
 * text filter, and gives each row's section letter. allContacts holds the full list and
 * visibleContacts the rows shown; both start as the same list, and filtering replaces only
 * visibleContacts. Clicks track one selected position and its holder. expanded flips when the
 * selected row is clicked again and is set true when another row is picked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ContactListAdapter2 extends RecyclerView.Adapter<ContactListAdapter2.ContactViewHolder> implements IndexableAdapter, Filterable {
public Context context;
public ContactItem currentContact;
public ArrayList<ContactItem> allContacts;
 public ArrayList<ContactItem> visibleContacts;
public ContactViewHolder selectedHolder;
/**
 * -1 means no row is selected; otherwise this is the adapter position from the last click.
 */
public int selectedPosition ;
public boolean expanded = false;

@Override
public String getSectionTitle(int position) {
    // The first character of the shown name; an empty name throws.
    return visibleContacts.get(position).getName().substring(0, 1);
}

@Override
public void onViewRecycled(ContactViewHolder holder) {
    super.onViewRecycled(holder);
    // A recycled holder at the selected position is collapsed and dropped, so it is not kept as
    // the selection while showing another row.
    if (selectedPosition == holder.getAdapterPosition()) {
        collapseHolder(selectedHolder);
        selectedHolder = null;
    }
}

public void collapseHolder(ContactViewHolder holder) {
    expanded = false;


}

public final void toggleExpanded() {
    expanded = !expanded;


}

public ContactListAdapter2(Context c, ArrayList<ContactItem> contacts) {
    this.allContacts = contacts;
    context = c;
    this.visibleContacts = contacts;
    selectedPosition = -1;


}

public Filter filter = new Filter() {
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<ContactItem> filteredContactss = new ArrayList<>();
        if (constraint != null && allContacts != null) {
            int length = allContacts.size();
            int i = 0;
            while (i < length) {
                ContactItem item = allContacts.get(i);
                // Case-insensitive substring match on name or number: "an" keeps both "Ann" and
                // "Dana".
                if (item.getName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        item.getNumber().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filteredContactss.add(item);
                }
                i++;


            }
            results.values = filteredContactss;
            results.count = filteredContactss.size();


        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        // Swaps in the filtered list. allContacts stays whole, so each new filter starts from
        // every contact.
        visibleContacts = (ArrayList<ContactItem>) results.values;
        int k = results.count;
        notifyDataSetChanged();


    }
};

@Override
public Filter getFilter() {
    return filter;


}

@Override
public ContactViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {


    return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contact_list, parent, false));


}

@Override
public void onBindViewHolder(final ContactViewHolder holder, int position) {

    currentContact = visibleContacts.get(position);
    holder.nameView.setText(currentContact.getName());
    holder.numberView.setText(currentContact.getNumber());
    holder.layout.setTag(position);
    // Keeps selectedHolder pointing at whichever holder now shows the selected position, and
    // clears it when that holder has been reused for another row.
    if (position == selectedPosition) {
        selectedHolder = holder;

    } else if (selectedHolder == holder) {

        selectedHolder = null;
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the selected row again flips expanded. Clicking another row collapses the
            // old holder first, then selects the new one as expanded.
            if (selectedPosition == holder.getAdapterPosition()) {


                toggleExpanded();

            } else {


                if (selectedHolder != null) {
                    collapseHolder(selectedHolder);
                }
                selectedHolder = holder;
                expanded = true;

            }
            // Read at click time, because the position bound earlier can shift after inserts or
            // removals.
            selectedPosition = holder.getAdapterPosition();
        }
    });
    // Without a photo, a name starting with an ASCII letter gets that letter's image from
    // LetterDrawables.icons, with case ignored, so "delta" uses index 3. Any other first
    // character gets the generic contacts icon. An empty name throws.
    Bitmap pic = currentContact.getBitmap();
    if (pic == null) {
        char firstLetter = currentContact.getName().charAt(0);
        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contacts);
        // Index of the ASCII letter in the alphabet, or -1 for any other character
        int mypos;
        if (firstLetter >= 'A' && firstLetter <= 'Z') {
            mypos = firstLetter - 'A';
        } else if (firstLetter >= 'a' && firstLetter <= 'z') {
            mypos = firstLetter - 'a';
        } else {
            mypos = -1;
        }
        if (mypos != -1)
            pic = BitmapFactory.decodeResource(context.getResources(), LetterDrawables.icons[mypos]);
        else
            pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contacts);
    } else
        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contacts);
    holder.photoView.setImageBitmap(pic);



}
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView photoView;
        public TextView nameView, numberView;
        public LinearLayout layout;

        public ContactViewHolder(View itemView) {
            super(itemView);
            // Looks up the row's views once per holder; the casts assume the view types in
            // adapter_contact_list.
            layout = (LinearLayout) itemView.findViewById(R.id.lay);
            photoView = (CircleImageView) itemView.findViewById(R.id.contact_pic);
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            numberView = (TextView) itemView.findViewById(R.id.contact_number);


        }


    }


    @Override
    public int getItemCount() {
        // Counts the filtered rows, not allContacts.
        return visibleContacts.size();
    }

}
