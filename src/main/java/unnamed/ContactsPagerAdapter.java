/*
 * Serves two fixed pages, contacts at 0 and the keypad at 1; the fragment manager calls getItem
 * only when it has no page for that position yet.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The contacts screen's pages: the contacts it loaded, and the dial pad.
 */
public class ContactsPagerAdapter extends FragmentPagerAdapter {

    public ContactsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new KeypadFragment();
        }
        ContactsFragment page = new ContactsFragment();
        // Takes whatever ContactListDisplay.show stored last; if that is still null, the page
        // queries the provider itself.
        page.contacts = ContactListDisplay.contacts;
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Contacts" : "Keypad";
    }
}
