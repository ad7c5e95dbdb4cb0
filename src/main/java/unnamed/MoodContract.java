/*
 * Constants for the mood content provider: its URI, MIME type, two integer codes and a two-column
 * table of id and name.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.yandex.yandexmapt.widgets.clubs.WChooseMoodProvider;

public final class MoodContract implements BaseColumns {

    private MoodContract() {
    }

    /**
     * The authority comes from WChooseMoodProvider when this class loads; the path segment is
     * "mood".
     */
    static public final Uri CONTENT_URI = Uri.parse("content://" + WChooseMoodProvider.getAuthority() + "/mood");
    static public final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ru.yandex.widgets.community";

    static public final int MOODS = 0;
    static public final int MOOD_ID = 1;

    static public final String COLUMN_ID = BaseColumns._ID;
    static public final String COLUMN_NAME = "name";

    /**
     * Id first, then name.
     */
    static public final String[] DEFAULT_PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_NAME
    };

}
