package com.yandex.auth.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Набор небольших и полезных утилит, которым нужно найти покой
 */
public class AuthUtils {
    private static final String TAG = getLogTag(AuthUtils.class);

    // проверка на то что устройство является планшетом:
    // диагональ не меньше 7" и меньшая сторона не меньше 600dp
    public static boolean isTablet(Context context) {
        // Diagonal is measured in physical inches via xdpi/ydpi, while the smaller side is in dp
        // via density; both tests must pass.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1200x1920 px at density 2.0 gives a smaller side of 600 dp, which just passes.
        float minSideDp = Math.min(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
        float widthInches = dm.widthPixels / dm.xdpi;
        float heightInches = dm.heightPixels / dm.ydpi;
        return Math.sqrt(heightInches * heightInches + widthInches * widthInches) >= 7.0 && minSideDp >= 600.0f;
    }

    /**
     * Если курсор не нулл. то закрывает его.
     */
    public static void closeQuietly(Cursor id) {
        // A null cursor is ignored, so callers can pass the result of a query that may have
        // failed.
        if (id != null) {
            id.close();
        }
    }

    /**
     * Создаёт копию объекта Date
     */
    public static Date copyDate(Date val) {
        return val == null ? null : new Date(val.getTime());
    }

    /**
     * Проверяет, является ли строка NULL или пустой
     */
    public static boolean isBlank(String val) {
        // Whitespace-only strings count as blank, because the value is trimmed before the
        // comparison.
        return val == null || val.trim().equals("");
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Проверяет, является ли коллекция NULL или пустой
     */
    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Создаёт копию множества сертификатов
     *
     * @param certificates множество сертификатов X509.
     * @return копию множества сертификатов. При входном null выернет также null
     */
    public static X509Certificate[] copyCertificates(final X509Certificate[] certificates) {
        // Only the array is copied; the certificate objects are shared with the source.
        X509Certificate[] result = null;
        if (certificates != null) {
            result = new X509Certificate[certificates.length];
            System.arraycopy(certificates, 0, result, 0, certificates.length);
        }

        return result;
    }

    /**
     * @param from класс
     * @return тэг для логов
     */
    public static String getLogTag(final Class<?> from) {
        // Example: for AuthUtils the tag is "[YandexAccountManager].[AuthUtils]".
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("YandexAccountManager").append("]");
        sb.append(".");
        sb.append("[").append(from.getSimpleName()).append("]");
        return sb.toString();
    }

    /**
     * @param from Возвращает коллекцию, если она не нулл. А если нулл, то возвращает пустую коллекцию.
     */
    public static <T> Iterable<T> emptyIfNullIterable(Iterable<T> from) {
        return from != null ? from : Collections.<T>emptyList();
    }

    /**
     * @param from Возвращает массив, если он не нулл. А если нулл, то возвращает пустой массив.
     * @param empty left out by callers: the compiler passes an empty array of from's element type,
     *              so the result can be assigned to a concrete array type such as String[].
     */
    @SafeVarargs
    public static <T> T[] emptyIfNullArray(T[] from, T... empty) {
        return from != null ? from : empty;
    }

    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        // Equality is decided by obj1.equals, so an asymmetric equals on obj2's class is never
        // consulted.
        return (obj1 == null && obj2 == null) || (obj1 != null && obj1.equals(obj2));
    }

    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /**
     * @param name полное имя класса.
     * @return true, если класс доступен. Иначе false.
     */
    public static boolean isClassAvailable(final String name) {
        try {
            // Class.forName also initializes the class, so its static initializers run during this
            // check.
            Class.forName(name);
            return true;
        } catch (final ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Создает копию ResultReceiver {@link android.os.ResultReceiver} (Делает сериализацию, а затем десериализацию).
     */
    public static ResultReceiver copyResultReceiver(final ResultReceiver receiver) {
        // Writing to a Parcel and reading it back gives a plain ResultReceiver. Subclass overrides
        // are not carried over, but results still reach the original receiver.
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // The read has to start at the beginning of the written data.
        parcel.setDataPosition(0); // "rewind"
        ResultReceiver result = ResultReceiver.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy is built, because createFromParcel reads from
        // it.
        parcel.recycle();
        return result;
    }

    /**
     * Determine whether there is a connected network
     *
     * @return false if the context is null or no network is connected
     */
    public static boolean isNetworkConnected(final Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no connection, so the method returns false rather than
            // throwing.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            result = (networkInfo != null) && networkInfo.isConnected();
        }

        return result;
    }

    /**
     * Возвращает признак дебаг-версии приложения. Автоматически определяется по ApplicationInfo.
     */
    public static boolean isDebuggable(final ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String bytesToUtf8String(byte[] bytes) {
        // If decoding fails, an empty string is returned. A null array is not handled and throws.
        String result = "";
        try {
            result = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Не может быть таким в принципе
        }

        return result;
    }

    /**
     * Возвращает строку вида: Mess == null ? "" : Message
     */
    public static String getMessageOrEmpty(Throwable throwable) {
        // The throwable itself must be non-null; only a null message is replaced by "".
        return throwable.getMessage() != null ? throwable.getMessage() : "";
    }

    /**
     * Делает из Bitmap массив байтов в формате PNG
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // BitmapFactory returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    
    /**
     * @return obj.getClass().getDeclaredField(fieldName).getInt(obj), or Integer.MIN_VALUE if something goes wrong
     */
    public static int getIntField(Object obj, String fieldName) {
        // Integer.MIN_VALUE is also returned when the field legitimately holds that value, so
        // callers cannot tell the two cases apart.
        int res = Integer.MIN_VALUE;
        try {
            // getDeclaredField looks only at the object's runtime class, not its superclasses.
            // Private fields fail because setAccessible is not called.
            res = obj.getClass().getDeclaredField(fieldName).getInt(obj);
        } catch (Exception e) {
            //noop
        } 
        return res;
    }

    /**
     * @return true if success
     */
    public static boolean setIntField(Object obj, String fieldName, int value) {
        boolean res = false;
        try {
            // The value is boxed to Integer before set, which unboxes it into an int field. Any
            // exception makes the method return false.
            obj.getClass().getDeclaredField(fieldName).set(obj, value);
            res = true;
        } catch (Exception e) {
            //noop
        } 
        return res;
    }

    /**
     * @return bundle.getInt(key), or int-from bundle.getString(key), or 2 if both attempts fail
     */
    public static int getIntOrParse(Bundle bundle, String key) {
        // Integer.MIN_VALUE is used as the "absent or not an int" marker, so a stored MIN_VALUE
        // falls through to the string path.
        int res = bundle.getInt(key, Integer.MIN_VALUE);
        if (res == Integer.MIN_VALUE) {
            // 2 is kept when the string is missing or not a number. Parsing a null string throws
            // NumberFormatException, which is caught.
            res = 2;
            try {
                res = Integer.parseInt(bundle.getString(key));
            } catch (NumberFormatException ex) {
                //optimistic
            }
        }
        return res;
    }
}
