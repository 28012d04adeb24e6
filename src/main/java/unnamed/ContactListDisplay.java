package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Hands the contacts a screen loaded to the contacts page its pager shows.
 */
public class ContactListDisplay {
    public static ArrayList<ContactItem> contacts;

    public static void show(Context context, ArrayList<ContactItem> list) {
        contacts = list;
    }
}
