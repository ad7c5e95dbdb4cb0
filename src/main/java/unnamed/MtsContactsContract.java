/*
 * Describes the contacts table for callers: its content uri, MIME type, column names, the
 * PROJECTION used in queries and the position of each column in it. Cursors opened with PROJECTION
 * can be read with the *_INDEX constants.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.yandex.yandexmapt.branding.mts.MtsContactsProvider;

/**
 * @brief Описание таблицы контактов
 */
public final class MtsContactsContract implements BaseColumns {
    /**
     * The path segment names the table created by ContactsDatabaseHelper.
     */
    public static final Uri CONTENT_URI = Uri.parse(
        "content://" + MtsContactsProvider.getAuthority() + "/mts_contacts"
    );
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ru.yandex.contacts.mts";
    public static final String ID_COLUMN = BaseColumns._ID;
    public static final String MTS_CONTACT_ID = "mts_contact_id";
    public static final String PHONE = "phone";
    public static final String NICK = "nick";
    public static final String NICK_LOWER = "nick_tolower";
    public static final String COLOR = "color";
    public static final String AUTHORIZED = "authorized";
    public static final String PRICE = "price";
    public static final String REMAINDER = "remainder";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String RLAT = "rlat";
    public static final String RLON = "rlon";
    public static final String COORD_DATE = "coord_date";
    public static final String DESCRIPTION = "description";
    public static final String DATE = "date";

    /**
     * The order here fixes the indexes below; adding or moving a column shifts them.
     */
    public static final String[] PROJECTION = {
        ID_COLUMN,
        MTS_CONTACT_ID,
        PHONE,
        NICK,
        NICK_LOWER,
        COLOR,
        AUTHORIZED,
        PRICE,
        REMAINDER,
        LAT,
        LON,
        RLAT,
        RLON,
        COORD_DATE,
        DESCRIPTION,
        DATE
    };

    public static final int ID_INDEX = 0;
    public static final int MTS_CONTACT_ID_INDEX = 1;
    public static final int PHONE_INDEX = 2;
    public static final int NICK_INDEX = 3;
    /**
     * Index 4 is nick_tolower and index 15 is date; neither has an index constant.
     */
    public static final int COLOR_INDEX = 5;
    public static final int AUTHORIZED_INDEX = 6;
    public static final int PRICE_INDEX = 7;
    public static final int REMAINDER_INDEX = 8;
    public static final int LAT_INDEX = 9;
    public static final int LON_INDEX = 10;
    public static final int RLAT_INDEX = 11;
    public static final int RLON_INDEX = 12;
    public static final int COORD_DATE_INDEX = 13;
    public static final int DESCRIPTION_INDEX = 14;

    /**
     * The class holds only constants, and the private constructor prevents instances.
     */
    private MtsContactsContract() {}
}
