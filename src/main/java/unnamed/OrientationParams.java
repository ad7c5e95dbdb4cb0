/*
 * Event parameter map with one entry, "landscape", set to "true" or "false" from the activity's
 * configuration at construction time; later rotations do not change it.
 */
package unnamed;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import java.util.HashMap;

class OrientationParams extends HashMap<String, String> {

    OrientationParams(SearchDialog searchDialog) {
        dialog = searchDialog;
        put("landscape", String.valueOf(searchDialog.activity.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE));
    }

    final SearchDialog dialog;
}
