/*
 * Static helpers that read and write contact rows through the content resolver at CONTENT_URI. A
 * contact maps to a row as follows: title to phone, address to nick plus a lower-cased copy, type
 * to authorized, first point to lat/lon, second point to rlat/rlon, and description to coord_date.
 * None of these methods writes the date column. When required values are missing, the write
 * methods return 0 or null without calling the provider.
 */
package unnamed;

import static unnamed.MegafonContactsContract.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.branding.megafon.MegafonContact;

public class MegafonContactsDao {

    /**
     * Passes no selection, so every row is deleted; the method returns how many rows were removed.
     */
    public static int deleteAllContacts(Context context) {
        return context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    public static int deleteContact(Context context, int contactId) {
        int result = 0;
        // A negative id is rejected without a query and gives 0.
        if (contactId >= 0) {
            result = context.getContentResolver().delete(CONTENT_URI, MegafonContactsContract.COLUMN_ID + " = ?",
                new String[] { String.valueOf(contactId) });
        }
        return result;
    }

    public static Uri insertContact(Context context, MegafonContact contact) {
        Uri result = null;
        // Title and address must be non-null. Both geo points are also read, so they must be set
        // as well. Returns the URI the provider gives for the new row, or null when the insert is
        // skipped.
        if (contact != null && contact.getTitle() != null && contact.getAddress() != null) {
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            values.put(MegafonContactsContract.COLUMN_PHONE, contact.getTitle());
            values.put(MegafonContactsContract.COLUMN_NICK, contact.getAddress());
            // The lower-cased nick is made with the default locale.
            values.put(MegafonContactsContract.COLUMN_NICK_LOWER, contact.getAddress().toLowerCase());
            values.put(MegafonContactsContract.COLUMN_AUTHORIZED, contact.getType());
            GeoPoint p = contact.getGeoPoint();
            values.put(MegafonContactsContract.COLUMN_LAT, p.getLat());
            values.put(MegafonContactsContract.COLUMN_LON, p.getLon());
            p = contact.getPoint2();
            values.put(MegafonContactsContract.COLUMN_RLAT, p.getLat());
            values.put(MegafonContactsContract.COLUMN_RLON, p.getLon());
            values.put(MegafonContactsContract.COLUMN_COORD_DATE, contact.getDescription());

            result = resolver.insert(CONTENT_URI, values);
        }
        return result;
    }

    public static MegafonContact getContact(ContentResolver resolver, int contactId) {
        Cursor cursor = resolver.query(CONTENT_URI, PROJECTION,
            MegafonContactsContract.COLUMN_ID + " = ?",
            new String[] { String.valueOf(contactId) }, null);

        MegafonContact result = null;
        // Only the first matching row is used, and with no match the result stays null.
        // Coordinates are read back as floats.
        if (cursor.moveToFirst()) {
            result = new MegafonContact(
                cursor.getInt(INDEX_ID),
                cursor.getString(INDEX_PHONE),
                cursor.getString(INDEX_NICK),
                cursor.getInt(INDEX_AUTHORIZED),
                new GeoPoint(
                    cursor.getFloat(INDEX_LAT),
                    cursor.getFloat(INDEX_LON)),
                new GeoPoint(
                    cursor.getFloat(INDEX_RLAT),
                    cursor.getFloat(INDEX_RLON)),
                cursor.getString(INDEX_COORD_DATE));
        }

        // The cursor is closed on both the match and no-match paths before returning.
        cursor.close();

        return result;
    }

    public static int updateContact(Context context, MegafonContact contact) {
        int result = 0;
        if (contact != null && contact.getTitle() != null && contact.getAddress() != null) {
            ContentValues values = new ContentValues();
            values.put(MegafonContactsContract.COLUMN_PHONE, contact.getTitle());
            values.put(MegafonContactsContract.COLUMN_NICK, contact.getAddress());
            values.put(MegafonContactsContract.COLUMN_NICK_LOWER, contact.getAddress().toLowerCase());
            values.put(MegafonContactsContract.COLUMN_AUTHORIZED, contact.getType());
            GeoPoint p = contact.getGeoPoint();
            values.put(MegafonContactsContract.COLUMN_LAT, p.getLat());
            values.put(MegafonContactsContract.COLUMN_LON, p.getLon());
            p = contact.getPoint2();
            values.put(MegafonContactsContract.COLUMN_RLAT, p.getLat());
            values.put(MegafonContactsContract.COLUMN_RLON, p.getLon());
            values.put(MegafonContactsContract.COLUMN_COORD_DATE, contact.getDescription());

            // Rows are matched by phone, not by id. The contact's id is ignored, and this call
            // cannot change a stored phone. Returns the number of rows updated.
            result = context.getContentResolver().update(CONTENT_URI, values,
                MegafonContactsContract.COLUMN_PHONE + " = ?",
                new String[] { contact.getTitle() });
        }
        return result;
    }

    /**
     * Changes only the nick and its lower-cased copy on the row with this id. A null nick or a
     * negative id gives 0.
     */
    public static int updateNick(Context context, int contactId, String nick) {
        int result = 0;
        if (nick != null && contactId >= 0) {
            ContentValues values = new ContentValues();
            values.put(MegafonContactsContract.COLUMN_NICK, nick);
            values.put(MegafonContactsContract.COLUMN_NICK_LOWER, nick.toLowerCase());
            result = context.getContentResolver().update(CONTENT_URI, values, MegafonContactsContract.COLUMN_ID + " = ?",
                new String[] { String.valueOf(contactId) });
        }
        return result;
    }

}
