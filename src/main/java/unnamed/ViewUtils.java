/*
 * Null-tolerant helpers that set a view's visibility or a text view's text, doing nothing when the
 * view is null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class ViewUtils {

	private ViewUtils() {
	}

	public static final void setVisibility(final View view, final int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static final void setText(final TextView view, final CharSequence text) {
		if (view != null) {
			view.setText(text);
		}
	}
}
