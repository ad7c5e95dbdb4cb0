/*
 * Caches the name and phone text views of a contact row, for reuse through the view tag.
 */
package unnamed;

import android.widget.TextView;

class ContactRowHolder {
    TextView nameView;
    TextView phoneView;
}
