/*
 * Stores and reads saved map labels through a content provider at LabelsContract.contentUri and
 * feeds them to an auto-complete drop-down. Static helpers query, insert, update and delete rows;
 * the read helpers build each Label from row columns by position, decoding an optional
 * organization from Android Parcel bytes. Writes keep a lowercased copy of the name for
 * case-insensitive GLOB search, and stamp the date used for newest-first ordering. An adapter
 * instance shows each row's name and refilters on a background thread with the same substring
 * match.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.search.Organization;

public class LabelCursorAdapter extends CursorAdapter implements Filterable {
    /**
     * Kept from the constructor's context so runQueryOnBackgroundThread can requery without one.
     */
    private ContentResolver resolver;
    private final Uri contentUri;

    /**
     * Builds an adapter over every label with a non-empty name, newest first; the cursor is not
     * closed here but handed to the adapter.
     */
    public static LabelCursorAdapter createAdapter(Context context) {
        final Cursor cur = context.getContentResolver().query(LabelsContract.contentUri,
                LabelsContract.projection, "label_name <> ''", null,
                "date DESC");
        return new LabelCursorAdapter(context, LabelsContract.contentUri, cur);
    }

    public LabelCursorAdapter(final Context context, Uri uri, Cursor c) {
        // autoRequery is false, so the adapter does not requery on content changes by itself.
        super(context, c, false);
        resolver = context.getContentResolver();
        contentUri = uri;
    }

    /**
     * Reads every label, including unnamed ones, into an array in provider order; a null cursor or
     * a SQLiteException yields an empty array, never null.
     */
    public static Label[] getAllLabels(Context context) {
        Label[] result = null;
        try {
            final Cursor cur = context.getContentResolver().query(LabelsContract.contentUri,
                    LabelsContract.projection, null, null, null);
            if (cur != null) {
                // Sized from the row count so each row fills the next slot.
                result = new Label[cur.getCount()];
                if (cur.moveToFirst()) {
                    int i = 0;
                    do {
                        // Columns are read by position in LabelsContract.projection: 0 id, 1 name,
                        // 3 lat, 4 lon, 5 geocode, 7 oid, 8 organization bytes; columns 2 and 6
                        // are not used here.
                        int id = cur.getInt(0);
                        String name = cur.getString(1);
                        double lat = cur.getDouble(3);
                        double lon = cur.getDouble(4);
                        String geocode = cur.getString(5);
                        String oid = cur.getString(7);
                        byte[] data = cur.getBlob(8);
                        Organization org = null;
                        // A null or empty blob means the label has no organization.
                        if (data != null && data.length > 0) {
                            Parcel parcel = Parcel.obtain();
                            try {
                                parcel.unmarshall(data, 0, data.length);
                                // unmarshall leaves the read position at the end of the data, so
                                // it is rewound before the value is read back.
                                parcel.setDataPosition(0);
                                // Any decoding failure is swallowed and the label keeps a null
                                // organization.
                                org = (Organization) parcel.readValue(
                                        Organization.class.getClassLoader());
                            } catch (Exception ignored) {
                            } finally {
                                // Returns the pooled parcel whether or not decoding succeeded.
                                parcel.recycle();
                            }
                        }
                        result[i++] = new Label(id, name, geocode,
                                new GeoPoint(lat, lon), oid, org);

                    } while (cur.moveToNext());
                }
                cur.close();
            }
        } catch (SQLiteException e) {
            Log.e("Labels", "query exception: ", e);
            result = null;
        }
        if (result == null) {
            return new Label[0];
        }
        return result;
    }

    /**
     * Returns labels whose lowercased name contains the constraint, newest first; a null
     * constraint returns all labels, named or not.
     */
    public static ArrayList<Label> searchLabels(ContentResolver resolver, CharSequence constraint) {
        String selectionString = null;
        String[] selectionArgs = null;
        if (constraint != null) {
            StringBuilder where = new StringBuilder();
            where.append("label_name_tolower");
            where.append(" GLOB ?");
            selectionString = where.toString();
            // SQLite GLOB is case-sensitive, so both sides are lowercased and the text is wrapped
            // in wildcards: "Home" becomes "*home*".
            selectionArgs = new String[]{"*" + constraint.toString().toLowerCase() + "*"};
        }
        Cursor cur = resolver.query(LabelsContract.contentUri,
                LabelsContract.projection, selectionString, selectionArgs,
                "date DESC");
        ArrayList<Label> result = new ArrayList<>();
        if (cur.moveToFirst()) {
            do {
                int id = cur.getInt(0);
                String name = cur.getString(1);
                double lat = cur.getDouble(3);
                double lon = cur.getDouble(4);
                String geocode = cur.getString(5);
                String oid = cur.getString(7);
                byte[] data = cur.getBlob(8);
                Organization org = null;
                if (data != null && data.length > 0) {
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.unmarshall(data, 0, data.length);
                        parcel.setDataPosition(0);
                        org = (Organization) parcel.readValue(
                                Organization.class.getClassLoader());
                    } catch (Exception ignored) {
                    } finally {
                        parcel.recycle();
                    }
                }
                result.add(new Label(id, name, geocode, new GeoPoint(lat, lon), oid, org));
            } while (cur.moveToNext());
        }
        cur.close();
        return result;
    }

    /**
     * Prefers the stored geocode text and, when it is null or empty, falls back to "lat, lon" from
     * the raw columns, e.g. "55.75, 37.62".
     */
    public static String getLabelAddress(Cursor c) {
        String result = c.getString(5);
        if (result == null || result.length() <= 0) {
            result = c.getString(3) + ", "
                    + c.getString(4);
        }
        return result;
    }

    /**
     * Reads the _id column; the cursor must already sit on a row, as for the name getter below.
     */
    public static int getLabelId(Cursor c) {
        return c.getInt(0);
    }

    public static String getLabelName(Cursor c) {
        return c.getString(1);
    }

    /**
     * Renames a label, refreshes its lowercase search copy and replaces its address; returns the
     * number of rows changed, or 0 without querying when the name is null or the id negative.
     */
    public static int updateLabel(Context context, int labelId, String labelName,
                                  String labelAddress) {
        if (labelName != null && labelId >= 0) {
            ContentValues cv = new ContentValues();
            cv.put("label_name", labelName);
            cv.put("label_name_tolower", labelName.toLowerCase());
            // Refreshing the date moves the label to the top of date-descending lists.
            cv.put("date", System.currentTimeMillis());
            cv.put("geocode", labelAddress);
            return context.getContentResolver().update(LabelsContract.contentUri, cv,
                    "_id = ?", new String[]{String.valueOf(labelId)});
        }
        return 0;
    }

    public static Uri insertLabel(Context context, String labelName, String geoCode, GeoPoint point) {
        return insertLabelWithOrganization(context, labelName, geoCode, point, null);
    }

    /**
     * Inserts a new label and returns its row Uri from the provider, or null without inserting
     * when the name or point is null.
     */
    public static Uri insertLabelWithOrganization(Context context, String labelName, String geoCode,
                                                  GeoPoint point, Organization organization) {
        if (labelName != null && point != null) {
            ContentValues cv = new ContentValues();
            cv.put("label_name", labelName);
            cv.put("label_name_tolower", labelName.toLowerCase());
            cv.put("lat", point.getLat());
            cv.put("lon", point.getLon());
            cv.put("date", System.currentTimeMillis());
            cv.put("geocode", geoCode);
            if (organization != null) {
                // The key goes in oid for lookups, while the whole organization is marshalled to
                // bytes in o_data for the read methods to decode.
                cv.put("oid", organization.getKey());
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeValue(organization);
                    cv.put("o_data", parcel.marshall());
                } finally {
                    parcel.recycle();
                }
            }
            return context.getContentResolver()
                    .insert(LabelsContract.contentUri, cv);
        }
        return null;
    }

    /**
     * Replaces only the address text; a null geocode or negative id changes nothing and returns 0.
     */
    public static int updateLabelGeocode(Context context, int id, String geocode) {
        if (geocode != null && id >= 0) {
            ContentValues cv = new ContentValues();
            cv.put("geocode", geocode);
            return context.getContentResolver().update(LabelsContract.contentUri, cv,
                    "_id = ?", new String[]{String.valueOf(id)});
        }
        return 0;
    }

    /**
     * Returns the first label inside a box about 10 m either side of the point, or null; with no
     * sort order, which of several matches comes back is up to the provider.
     */
    public static Label findLabelNear(Context context, double lat, double lon) {
        final int RADIUS = 10; // in meters
        final double EARTH_RADIUS = 6371000;

        // Metres become degrees through the arc angle RADIUS / EARTH_RADIUS; longitude is divided
        // by cos(lat) because meridians converge: at lat 60 the half-width is about 0.00018
        // degrees against 0.00009 for latitude, and it widens sharply near the poles.
        double diffLon = lon - Math.toDegrees(RADIUS / EARTH_RADIUS / Math.cos(Math.toRadians(lat)));
        double sumLon = lon + Math.toDegrees(RADIUS / EARTH_RADIUS / Math.cos(Math.toRadians(lat)));
        double sumLat = lat + Math.toDegrees(RADIUS / EARTH_RADIUS);
        double subLat = lat - Math.toDegrees(RADIUS / EARTH_RADIUS);

        final String SELECTION = new StringBuilder()
                .append("lat").append(" <= ? ")
                .append("AND ")
                .append("lat").append(" >= ? ")
                .append("AND ")
                .append("lon").append(" >= ? ")
                .append("AND ")
                .append("lon").append(" <= ?")
                .toString();

        // Order matches the placeholders: upper lat, lower lat, lower lon, upper lon.
        String[] selectionArgs = {
                String.valueOf(sumLat),
                String.valueOf(subLat),
                String.valueOf(diffLon),
                String.valueOf(sumLon)
        };

        final Cursor cur = context.getContentResolver().query(LabelsContract.contentUri,
                LabelsContract.projection, SELECTION, selectionArgs, null);

        Label label = null;
        if (cur.moveToFirst()) {
            int id = cur.getInt(0);
            String name = cur.getString(1);
            String geocode = cur.getString(5);
            String oid = cur.getString(7);
            byte[] data = cur.getBlob(8);
            Organization org = null;
            if (data != null && data.length > 0) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    org = (Organization) parcel.readValue(
                            Organization.class.getClassLoader());
                } catch (Exception ignored) {
                } finally {
                    parcel.recycle();
                }
            }
            // The label's GeoPoint uses the queried coordinates rather than the stored ones.
            label = new Label(id, name, geocode, new GeoPoint(lat, lon), oid, org);
        }

        cur.close();

        return label;
    }

    /**
     * Returns the label with this _id, or null when no row matches.
     */
    public static Label getLabelById(ContentResolver resolver, int labelId) {
        final Cursor cur = resolver.query(LabelsContract.contentUri,
                LabelsContract.projection,
                "_id = ?",
                new String[]{String.valueOf(labelId)},
                null);

        Label label = null;
        if (cur.moveToFirst()) {
            int id = cur.getInt(0);
            String name = cur.getString(1);
            double lat = cur.getDouble(3);
            double lon = cur.getDouble(4);
            String geocode = cur.getString(5);
            String oid = cur.getString(7);
            byte[] data = cur.getBlob(8);
            Organization org = null;
            if (data != null && data.length > 0) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    org = (Organization) parcel.readValue(
                            Organization.class.getClassLoader());
                } catch (Exception ignored) {
                } finally {
                    parcel.recycle();
                }
            }
            label = new Label(id, name, geocode, new GeoPoint(lat, lon), oid, org);
        }
        cur.close();
        return label;
    }

    public static boolean hasOrganization(Context context, String oid) {
        final Cursor cur = context.getContentResolver().query(LabelsContract.contentUri,
                new String[]{"_id"},
                "oid = ?",
                new String[]{oid},
                null);
        // moveToFirst succeeding already implies at least one row.
        boolean found = cur.moveToFirst() && cur.getCount() > 0;
        cur.close();
        return found;

    }

    /**
     * Parses both strings with Double.valueOf, which throws on text that is not a number, then
     * tests the 10 m box around the point.
     */
    public static boolean hasLabelAt(Context context, String lat, String lon) {
        return findLabelNear(context, Double.valueOf(lat), Double.valueOf(lon)) != null;
    }

    /**
     * Returns the first label saved with this organization key, or null; the oid in the result is
     * the argument, not re-read from the row.
     */
    public static Label getLabelByOid(Context context, String oid) {
        final Cursor cur = context.getContentResolver().query(LabelsContract.contentUri,
                LabelsContract.projection,
                "oid = ?",
                new String[]{oid},
                null);

        Label label = null;
        if (cur.moveToFirst()) {
            int id = cur.getInt(0);
            String name = cur.getString(1);
            double lat = cur.getDouble(3);
            double lon = cur.getDouble(4);
            String geocode = cur.getString(5);
            byte[] data = cur.getBlob(8);
            Organization org = null;
            if (data != null && data.length > 0) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    org = (Organization) parcel.readValue(
                            Organization.class.getClassLoader());
                } catch (Exception ignored) {
                } finally {
                    parcel.recycle();
                }
            }
            label = new Label(id, name, geocode, new GeoPoint(lat, lon), oid, org);
        }
        cur.close();
        return label;
    }

    /**
     * Deletes every label with this key and returns the count; a null or empty key deletes
     * nothing.
     */
    public static int deleteLabelByOid(Context context, String oid) {
        if (!TextUtils.isEmpty(oid)) {
            return context.getContentResolver().delete(LabelsContract.contentUri,
                    "oid = ?",
                    new String[]{oid});
        }
        return 0;
    }

    /**
     * Deletes one label by _id; a negative id returns 0 without touching the provider.
     */
    public static int deleteLabel(Context context, int id) {
        if (id >= 0) {
            return context.getContentResolver().delete(LabelsContract.contentUri,
                    "_id = ?",
                    new String[]{String.valueOf(id)});
        }
        return 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Uses the platform single-line drop-down row and shows the label name from column 1.
        final TextView view = (TextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        view.setText(cursor.getString(1));
        return view;
    }

    /**
     * Recycled rows get the name rebound here, since newView sets it only on a freshly created
     * view.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(1));
    }

    /**
     * The name is what the auto-complete field receives when a row is chosen.
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(1);
    }

    /**
     * A FilterQueryProvider, when set, replaces the built-in query entirely; otherwise this
     * repeats the lowercase GLOB substring search of searchLabels against the adapter's own Uri.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor result;
        if (getFilterQueryProvider() != null) {
            result = getFilterQueryProvider().runQuery(constraint);
        } else {
            String selectionString = null;
            String[] selectionArgs = null;
            if (constraint != null) {
                StringBuilder where = new StringBuilder();
                where.append("label_name_tolower");
                where.append(" GLOB ?");
                selectionString = where.toString();
                selectionArgs = new String[]{"*" + constraint.toString().toLowerCase() + "*"};
            }
            result = resolver.query(contentUri, LabelsContract.projection, selectionString,
                    selectionArgs, "date DESC");
        }
        return result;
    }
}
