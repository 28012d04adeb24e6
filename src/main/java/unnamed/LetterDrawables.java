package unnamed;

import com.nornevo.myphotophone.R;

import java.util.ArrayList;

/**
 * The contacts loaded by the contacts screen, and one picture per letter A-Z for contacts
 * without a photo.
 */
public class LetterDrawables {
    public static ArrayList<ContactItem> contacts = new ArrayList<>();

    public static int[] icons = new int[26];

    static {
        int[] colours = {R.drawable.contact_letter_1, R.drawable.contact_letter_2, R.drawable.contact_letter_3,
                R.drawable.contact_letter_4, R.drawable.contact_letter_5, R.drawable.contact_letter_6};
        for (int i = 0; i < icons.length; i++) {
            icons[i] = colours[i % colours.length];
        }
    }
}
