/*
 * Cached icon and text views of one mood row, stored as the row's view tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class MoodHolder {
    ImageView icon;
    TextView text;
}
