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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

// responsible for showing the list of contacts
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> implements IndexableAdapter,Filterable{
    public ArrayList<ContactItem> filteredItems;
    public ArrayList<ContactItem> items;
    public Context context;
    public int selectedPosition;
    public ContactViewHolder selectedHolder;
    public ContactItem currentItem;
    public boolean expanded=false;

    // Constructor to pass values that needed to be filled in adapter and set selected position
    public ContactListAdapter(Context context,ArrayList<ContactItem> items){
        this.items=items;
        this.context=context;
        // filteredItems starts as the same list as items, so every contact shows until a search
        // runs; counting, binding and section titles all read filteredItems.
        filteredItems=items;
        // -1 matches no adapter position, so no row starts selected.
        selectedPosition=-1;
    }

    // Class containing main views of adapter
    public class ContactViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView picture;
        public TextView nameView,numberView;
        public LinearLayout layout;

        public ContactViewHolder(@NonNull View itemView){
            super(itemView);
            layout = itemView.findViewById(R.id.lay);
            picture = itemView.findViewById(R.id.contact_pic);
            nameView = itemView.findViewById(R.id.contact_name);
            numberView = itemView.findViewById(R.id.contact_number);
        }
    }

    // filter for search
    public Filter filter=new Filter(){

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            ArrayList<ContactItem> filteredList=new ArrayList<>();
            if(constraint!=null&&items!=null){
                int size=items.size();
                // The search always walks the full items list, so each query starts from all
                // contacts rather than narrowing the previous result.
                for(int position=0;position<size;position++){
                    ContactItem currentItem=items.get(position);
                    // filter criteria is contact name and number so filter that
                    if(currentItem.getName().toLowerCase().contains(constraint.toString().toLowerCase())||currentItem.getNumber().toLowerCase().contains(constraint.toString().toLowerCase())){
                        filteredList.add(currentItem);
                    }
                }
                // setting values
                results.values=filteredList;
                results.count=filteredList.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Only the displayed list is replaced; items keeps every contact for the next search.
            filteredItems= (ArrayList<ContactItem>) results.values;
            // notify for changes to list
            notifyDataSetChanged();
        }
    };

    // section for scroller
    @Override
    public String getSectionTitle(int position) {
        final String name=filteredItems.get(position).getName();
        // Every contact name needs at least one character, since substring(0,1) throws on an empty
        // name.
        return name.substring(0,1);
    }

    //Holder returned
    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_contact_list, parent, false));
    }

    // Binding values to holder
    @Override
    public void onBindViewHolder(@NonNull final ContactViewHolder holder, int position) {
        currentItem=filteredItems.get(position);
        holder.nameView.setText(currentItem.getName());
        holder.numberView.setText(currentItem.getNumber());
        // The tag records the position this row was bound at.
        holder.layout.setTag(position);
        // if this holder was previously selected keep it selected
        if(position==selectedPosition){
            selectedHolder=holder;
        }
        else if(selectedHolder==holder){
            selectedHolder=null;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only one holder is expanded at a time

                if(selectedPosition==holder.getAdapterPosition()){
                    toggleExpanded();
                }
                else {
                    // if the previously selected isnt null collapse it
                    if(selectedHolder!=null){
                        collapse(selectedHolder);
                    }
                    // expand the new holder
                    selectedHolder=holder;
                    expanded=true;
                }
                // update selected position
                selectedPosition=holder.getAdapterPosition();
            }
        });

        // getting contact image
        Bitmap image = currentItem.getBitmap();
        if(image==null){
            char character;
            int letterIndex;
            // This also needs a name of at least one character.
            character=currentItem.getName().charAt(0);

            // if its a capital letter
            if(character>='A'&&character<='Z'){
                // Letters map to 0 to 25 for LetterDrawables.icons, so 'C' and 'c' both give 2,
                // and that array must hold 26 entries.
                letterIndex=character;
                letterIndex-='A';
            }
            // if its a small letter
            else if(character>='a'&&character<='z'){
                letterIndex=character;
                letterIndex-='a';
            }
            else{
                // Digits, symbols and letters outside A to Z get -1 and fall back to the generic
                // contact icon.
                letterIndex=-1;
            }
            // pic defaults to this image if no image is set by user
            Bitmap bt= BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_contacts);
            CircleImageView view = holder.picture;
            if(letterIndex!=-1){
                view.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), LetterDrawables.icons[letterIndex]));
            }
            else{
                view.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_contacts));
            }
        }
        else{
            Bitmap bt= BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_contacts);
            CircleImageView view = holder.picture;
            view.setImageBitmap(image);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ContactViewHolder holder){
        super.onViewRecycled(holder);
        // A recycled holder is rebound to another row, so the selection drops its reference
        // instead of keeping a view that will show a different contact.
        if(selectedPosition==holder.getAdapterPosition()){
            collapse(selectedHolder);
            selectedHolder=null;
        }
    }

    // clears the expanded state
    public void collapse(ContactViewHolder h){
        expanded=false;
    }

    // method to toggle state
    public final void toggleExpanded(){
        expanded=!expanded;
    }

    // returning size of current data in array used
    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
