/*
 * Caches the one text view of a contact list row, so reused rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

class ContactListRowHolder {
    TextView nameView;
}
