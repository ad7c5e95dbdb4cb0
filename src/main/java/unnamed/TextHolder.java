/*
 * Cached text view of one row in WidgetCursorAdapter, stored as the row's view tag.
 */
package unnamed;

import android.widget.TextView;

class TextHolder {
    TextView text;
}
