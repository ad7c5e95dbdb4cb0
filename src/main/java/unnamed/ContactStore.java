/*
 * Static helpers that read and write the contacts table through the content resolver at
 * MtsContactsContract.CONTENT_URI. They map MtsContact fields to columns: title to phone; address
 * to nick and its lower-case copy; type to authorized; note to price; price to remainder; the two
 * geo points to lat/lon and rlat/rlon; and the two descriptions to coord_date and description.
 * Each writer checks its key fields first and returns null or 0 without touching the table when
 * they are missing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.branding.mts.MtsContact;

/**
 * @brief Класс для связи с таблицей контактов
 */
public class ContactStore {

    /**
     * Returns the contact with the given _id, or null when no row matches; the cursor is closed in
     * both cases.
     */
    public static MtsContact loadContact(ContentResolver contentResolver, int id) {
        final Cursor c = contentResolver.query(
            MtsContactsContract.CONTENT_URI,
            MtsContactsContract.PROJECTION,
            new StringBuilder()
                .append(MtsContactsContract.ID_COLUMN)
                .append(" = ?")
                .toString(), new String[] {
                String.valueOf(id)
            }, null);

        MtsContact contact = null;
        if (c.moveToFirst()) {
            // Columns are read by index, which works only because the query uses PROJECTION, whose
            // order the index constants follow.
            final int _id = c.getInt(MtsContactsContract.ID_INDEX);
            final String contactId = c.getString(MtsContactsContract.MTS_CONTACT_ID_INDEX);
            final String phone = c.getString(MtsContactsContract.PHONE_INDEX);
            final String nick = c.getString(MtsContactsContract.NICK_INDEX);
            final int color = c.getInt(MtsContactsContract.COLOR_INDEX);
            final int authorized = c.getInt(MtsContactsContract.AUTHORIZED_INDEX);
            // The price column is text and goes into the constructor as a string, while remainder
            // is read as an integer.
            final String price = c.getString(MtsContactsContract.PRICE_INDEX);
            final int remainder = c.getInt(MtsContactsContract.REMAINDER_INDEX);
            final float latitude = c.getFloat(MtsContactsContract.LAT_INDEX);
            final float longitude = c.getFloat(MtsContactsContract.LON_INDEX);
            final float rlatitude = c.getFloat(MtsContactsContract.RLAT_INDEX);
            final float rlongitude = c.getFloat(MtsContactsContract.RLON_INDEX);
            final String coordDate = c.getString(MtsContactsContract.COORD_DATE_INDEX);
            final String description = c.getString(MtsContactsContract.DESCRIPTION_INDEX);

            contact =
                new MtsContact(
                    _id,
                    contactId,
                    phone,
                    nick,
                    color,
                    authorized,
                    price,
                    remainder,
                    new GeoPoint(latitude, longitude),
                    new GeoPoint(rlatitude, rlongitude),
                    coordDate,
                    description);
        }
        c.close();
        return contact;
    }

    /**
     * Inserts a new row and returns its uri, or null when the contact or its address is null. The
     * address is needed because its lower-case copy is stored too, and both geo points are
     * dereferenced, so they must be non-null.
     */
    public static Uri insertContact(Context context, MtsContact contact) {
        Uri uri = null;
        if ((contact != null) && (contact.getAddress() != null)) {
            final ContentValues values = new ContentValues();
            values.put(MtsContactsContract.MTS_CONTACT_ID, contact.contactId);
            values.put(MtsContactsContract.PHONE, contact.getTitle());
            values.put(MtsContactsContract.NICK, contact.getAddress());
            // A lower-cased copy is stored beside the nick, e.g. "Anna" is also written as "anna".
            values.put(MtsContactsContract.NICK_LOWER, contact.getAddress().toLowerCase());
            values.put(MtsContactsContract.COLOR, contact.color);
            values.put(MtsContactsContract.AUTHORIZED, contact.getType());
            values.put(MtsContactsContract.PRICE, contact.note);
            values.put(MtsContactsContract.REMAINDER, contact.price);

            GeoPoint gp = contact.getGeoPoint();
            values.put(MtsContactsContract.LAT, gp.getLat());
            values.put(MtsContactsContract.LON, gp.getLon());

            gp = contact.getPoint2();
            values.put(MtsContactsContract.RLAT, gp.getLat());
            values.put(MtsContactsContract.RLON, gp.getLon());

            values.put(MtsContactsContract.COORD_DATE, contact.getDescription());
            values.put(MtsContactsContract.DESCRIPTION, contact.getDescription2());

            uri =
                context
                    .getContentResolver()
                    .insert(
                        MtsContactsContract.CONTENT_URI,
                        values);
        }
        return uri;
    }

    /**
     * Changes only the nick and its lower-case copy in the row with the given _id, and returns the
     * number of rows changed. A null nick or a negative id returns 0 without a query.
     */
    public static int updateNick(Context context, int rowId, String nick) {
        int result = 0;
        if ((nick != null) && (rowId >= 0)) {
            final ContentValues values = new ContentValues();
            values.put(MtsContactsContract.NICK, nick);
            values.put(MtsContactsContract.NICK_LOWER, nick.toLowerCase());

            result =
                context.getContentResolver().update(
                    MtsContactsContract.CONTENT_URI,
                    values,
                    MtsContactsContract.ID_COLUMN + " = ?",
                    new String[] {
                        String.valueOf(rowId)
                    });
        }

        return result;
    }

    /**
     * Writes every field over the row whose phone equals the contact's title, so it needs both
     * title and address. Returns the count of changed rows, which is 0 when none match.
     */
    public static int updateByPhone(Context context, MtsContact contact) {
        int result = 0;
        if ((contact != null) && (contact.getTitle() != null) && (contact.getAddress() != null)) {
            final ContentValues values = new ContentValues();
            values.put(MtsContactsContract.MTS_CONTACT_ID, contact.contactId);
            values.put(MtsContactsContract.PHONE, contact.getTitle());
            values.put(MtsContactsContract.NICK, contact.getAddress());
            values.put(MtsContactsContract.NICK_LOWER, contact.getAddress().toLowerCase());
            values.put(MtsContactsContract.COLOR, contact.color);
            values.put(MtsContactsContract.AUTHORIZED, contact.getType());
            values.put(MtsContactsContract.PRICE, contact.note);
            values.put(MtsContactsContract.REMAINDER, contact.price);
            
            GeoPoint gp = contact.getGeoPoint();
            values.put(MtsContactsContract.LAT, gp.getLat());
            values.put(MtsContactsContract.LON, gp.getLon());

            gp = contact.getPoint2();
            values.put(MtsContactsContract.RLAT, gp.getLat());
            values.put(MtsContactsContract.RLON, gp.getLon());
            
            values.put(MtsContactsContract.COORD_DATE, contact.getDescription());
            values.put(MtsContactsContract.DESCRIPTION, contact.getDescription2());

            result = context.getContentResolver().update(
                MtsContactsContract.CONTENT_URI,
                values,
                MtsContactsContract.PHONE + " = ?",
                new String[] {
                    contact.getTitle()
                });
        }

        return result;
    }

    /**
     * Does the same full write as updateByPhone, but finds the row by the operator contact id
     * column, not by _id. It needs contactId and address.
     */
    public static int updateById(Context context, MtsContact contact) {
        int result = 0;
        if ((contact != null) && (contact.contactId != null) && (contact.getAddress() != null)) {
            final ContentValues values = new ContentValues();
            values.put(MtsContactsContract.MTS_CONTACT_ID, contact.contactId);
            values.put(MtsContactsContract.PHONE, contact.getTitle());
            values.put(MtsContactsContract.NICK, contact.getAddress());
            values.put(MtsContactsContract.NICK_LOWER, contact.getAddress().toLowerCase());
            values.put(MtsContactsContract.COLOR, contact.color);
            values.put(MtsContactsContract.AUTHORIZED, contact.getType());
            values.put(MtsContactsContract.PRICE, contact.note);
            values.put(MtsContactsContract.REMAINDER, contact.price);
            
            GeoPoint gp = contact.getGeoPoint();
            values.put(MtsContactsContract.LAT, gp.getLat());
            values.put(MtsContactsContract.LON, gp.getLon());

            gp = contact.getPoint2();
            values.put(MtsContactsContract.RLAT, gp.getLat());
            values.put(MtsContactsContract.RLON, gp.getLon());
            
            values.put(MtsContactsContract.COORD_DATE, contact.getDescription());
            values.put(MtsContactsContract.DESCRIPTION, contact.getDescription2());

            result =
                context.getContentResolver().update(
                    MtsContactsContract.CONTENT_URI,
                    values,
                    MtsContactsContract.MTS_CONTACT_ID + " = ?",
                    new String[] {
                        contact.contactId
                    });
        }

        return result;
    }

    /**
     * Deletes the row with the given _id and returns how many rows were removed; negative ids skip
     * the query and return 0.
     */
    public static int deleteContact(Context context, int id) {
        int count = 0;
        if (id >= 0) {
            count =
                context.getContentResolver()
                    .delete(
                        MtsContactsContract.CONTENT_URI,
                        MtsContactsContract.ID_COLUMN + " = ?",
                        new String[] {
                            String.valueOf(id)
                        });
        }
        return count;
    }

    /**
     * A null selection matches every row, so this empties the table and returns the number of rows
     * deleted.
     */
    public static int deleteAllContacts(Context context) {
        return context.getContentResolver().delete(MtsContactsContract.CONTENT_URI, null, null);
    }
}
