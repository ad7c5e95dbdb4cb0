/*
 * Holds the names that the suggestions adapter and database helper share: the column names, the
 * PROJECTION order that adapters index into (column 1 is the query text), the schema version, and
 * the content URI built from the provider's authority plus the table path.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.yandex.yandexmapt.userspoints.UserPointsCommentsProvider;

public final class SuggestionsContract implements BaseColumns {
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ru.yandex.maps.upointssugg";
    public static final int SCHEMA_VERSION = 1;
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_QUERY = "query";
    public static final String COLUMN_QUERY_LOWER = "query_tolower";
    public static final String COLUMN_DATE = "date";
    public static final String [] PROJECTION = {
        COLUMN_ID, COLUMN_QUERY, COLUMN_QUERY_LOWER, COLUMN_DATE
    };

    public static final Uri CONTENT_URI = Uri.parse("content://" +
        UserPointsCommentsProvider.getAuthority() + "/upointssugg");

    private SuggestionsContract() {
    }
}
