/*
 * Names the contact table's content URI, MIME type and columns, and fixes a projection whose order
 * the INDEX_ constants depend on. The URI authority comes from the provider class.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.yandex.yandexmapt.branding.megafon.MegafonContactsProvider;

public final class MegafonContactsContract implements BaseColumns {

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI
        = Uri.parse("content://" + MegafonContactsProvider.getAuthority() + "/megafon_contacts");

    public static final String COLUMN_ID = BaseColumns._ID;

    public static final String COLUMN_PHONE = "phone";

    public static final String COLUMN_NICK = "nick";

    public static final String COLUMN_NICK_LOWER = "nick_tolower";

    public static final String COLUMN_AUTHORIZED = "authorized";

    public static final String COLUMN_LAT = "lat";

    public static final String COLUMN_LON = "lon";

    public static final String COLUMN_RLAT = "rlat";

    public static final String COLUMN_RLON = "rlon";

    public static final String COLUMN_COORD_DATE = "coord_date";

    public static final String COLUMN_DATE = "date";

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ru.yandex.contacts.megafon";

    /**
     * Order matters: each INDEX_ value is a position in this array, so reordering or inserting
     * columns breaks the DAO's reads.
     */
    public static final String[] PROJECTION = new String[] {
        COLUMN_ID,
        COLUMN_PHONE,
        COLUMN_NICK,
        COLUMN_NICK_LOWER,
        COLUMN_AUTHORIZED,
        COLUMN_LAT,
        COLUMN_LON,
        COLUMN_RLAT,
        COLUMN_RLON,
        COLUMN_COORD_DATE,
        COLUMN_DATE
    };

    /**
     * There are no index constants for nick_tolower (position 3) or date (position 10).
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_PHONE = 1;
    public static final int INDEX_NICK = 2;
    public static final int INDEX_AUTHORIZED = 4;
    public static final int INDEX_LAT = 5;
    public static final int INDEX_LON = 6;
    public static final int INDEX_RLAT = 7;
    public static final int INDEX_RLON = 8;
    public static final int INDEX_COORD_DATE = 9;

    /**
     * Private constructor, so the class serves only as a holder for its constants.
     */
    private MegafonContactsContract() {
        super();
    }

}
