/*
 * Contract for resolving a Uri to an AppLink asynchronously through a bolts Task.
 */
package unnamed;

import android.net.Uri;

import bolts.AppLink;
import bolts.Task;

public interface AppLinkProvider {
    Task<AppLink> getAppLinkFromUrlInBackground(Uri uri);
}
