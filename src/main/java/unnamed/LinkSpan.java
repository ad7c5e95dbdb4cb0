package unnamed;

import android.net.Uri;
import android.text.style.URLSpan;

/**
 * A link in card text; a click opens the URI with ACTION_VIEW.
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(Uri uri) {
        // Keeps the URI as its string form, which URLSpan opens on click.
        super(uri.toString());
    }
}
