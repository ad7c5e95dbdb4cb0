/*
 * Constants for the widgets content provider: the mywidgets URI, its MIME type, two integer codes
 * and a four-column table of row id, widget id, key and value.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.yandex.yandexmapt.widgets.WidgetsProvider;

public final class WidgetsContract implements BaseColumns {

    private WidgetsContract(){}

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + WidgetsProvider.getAuthority() + "/mywidgets");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ru.yandex.widgets.mywidgets";

    static public final int WIDGETS = 1;
    static public final int WIDGET_ID = 3;

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_WIDGET_ID = "widget_id";
    public static final String COLUMN_WIDGET_KEY = "widget_key";
    public static final String COLUMN_WIDGET_VALUE = "widget_value";

    /**
     * Same column order as the table created by WidgetsDbHelper.
     */
    public static final String[] DEFAULT_PROJECTION = new String[] {
            COLUMN_ID, COLUMN_WIDGET_ID, COLUMN_WIDGET_KEY, COLUMN_WIDGET_VALUE
    };
}
