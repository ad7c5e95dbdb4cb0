package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceIdReader {

    public static final String LOG_TAG = "*** DeviceIdProvider";

    /**
     * Returns null when neither this app's providers nor any other matching provider yields a
     * non-empty id.
     */
    public static String getDeviceId(Context context) {
        String ret = readFromLocalProvider(context);
        if (ret == null) ret = readFromAnyProvider(context);
        return ret;
    }

    public static boolean storeDeviceIdIfAbsent(Context context, String deviceId) {
        boolean success = false;
        String deviceIdInDb = readFromLocalProvider(context);
        // Nothing is written when a local id already exists or the given id is null; the method
        // then returns false.
        if (deviceIdInDb == null && deviceId != null) {
            success = writeToProvider(context, deviceId);
        }
        return success;
    }

    private static boolean writeToProvider(Context context, String deviceId) {
        ContentResolver contentResolver = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        // Lists only providers that run in this app's process under its uid, so inserts reach this
        // app's own providers.
        List<ProviderInfo> list = pm.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid, 0);
        List<ProviderInfo> deviceIdProviders = filterDeviceIdProviders(list);
        if (deviceIdProviders != null) {
            for (ProviderInfo pi : deviceIdProviders) {
                try {
                    String authority = pi.authority;
                    final String uriString = "content://" + authority + "/" + DeviceIdDbHelper.TABLE_DEVICE_ID;
                    Uri uri = Uri.parse(uriString);
                    ContentValues values = new ContentValues();
                    values.put(DeviceIdDbHelper.COLUMN_DEVICE_ID, deviceId);
                    contentResolver.insert(uri, values);
                    // Stops at the first insert that does not throw; an exception moves on to the
                    // next provider. False means no provider matched or none accepted the insert.
                    return true;
                } catch (Exception e) {
                    Log.e(LOG_TAG, "fail to write local db ", e);
                }
            }
        }
        return false;
    }

    private static String readFromLocalProvider(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        List<ProviderInfo> list = pm.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid, 0);
        List<ProviderInfo> deviceIdProviders = filterDeviceIdProviders(list);
        return readDeviceIdFrom(contentResolver, deviceIdProviders);
    }

    private static String readFromAnyProvider(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        // querying all available ContentProviders
        List<ProviderInfo> list = pm.queryContentProviders(null, 0, 0);
        List<ProviderInfo> deviceIdProviders = filterDeviceIdProviders(list);
        return readDeviceIdFrom(contentResolver, deviceIdProviders);
    }

    private static List<ProviderInfo> filterDeviceIdProviders(List<ProviderInfo> list) {
        // Stays null rather than empty when no provider matches, and callers treat null as having
        // no providers.
        List<ProviderInfo> filtered = null;
        if (list != null) {
            for (ProviderInfo info : list) {
                if (info.exported && info.authority.startsWith("ru.yandex.device.id.")) {
                    if (filtered == null) {
                        filtered = new ArrayList<ProviderInfo>();
                    }
                    filtered.add(info);
                }
            }
        }
        return filtered;
    }

    private static String readDeviceIdFrom(ContentResolver contentResolver, List<ProviderInfo> deviceIdProviders) {
        String ret = null;
        if (deviceIdProviders != null) {
            for (ProviderInfo pi : deviceIdProviders) {
                Cursor cursor = null;
                try {
                    final String uriString = "content://" + pi.authority + "/" + DeviceIdDbHelper.TABLE_DEVICE_ID;
                    Uri uri = Uri.parse(uriString);
                    Log.d(LOG_TAG, "pi.authority='" + pi.authority + "' uri='" + uri + "'");
                    // Queries the whole table with no projection or filter. A null cursor is only
                    // logged, and the next provider is tried.
                    cursor = contentResolver.query(uri, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int columnIndex = cursor.getColumnIndex(DeviceIdDbHelper.COLUMN_DEVICE_ID);
                            String providerDeviceId = cursor.getString(columnIndex);
                            Log.d(LOG_TAG, "device=" + providerDeviceId);
                            // Rows with a null or empty id are skipped. A provider that has only
                            // such rows leaves ret null, and the search goes on.
                            if (providerDeviceId != null && providerDeviceId.length() > 0) {
                                ret = providerDeviceId;
                                // Returning from inside try still runs the finally block, so the
                                // cursor is closed on this path too.
                                return ret;
                            }
                        }
                    } else {
                        Log.d(LOG_TAG, "no records");
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "fail to read device_id info from " + pi.packageName, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return ret;
    }
}
