/*
 * Caches the views of one download row, and whether that row counts as the full version.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadRowHolder {
	TextView titleView;
	TextView sizeView;
	ProgressBar progressBar;
	ImageButton actionButton;
	ImageButton cancelButton;
	boolean fullVersion;
}
