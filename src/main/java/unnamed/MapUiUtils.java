/*
 * Formats map data for display and provides small helpers for views, bitmaps, toasts and package
 * lookups. The address, coordinate, duration and distance formatters turn raw values into text.
 * The duration and distance formatters build a SpannableStringBuilder through appendSpan, styling
 * each number with one text appearance and its unit with another. Two parsers split a "lat lon"
 * string at the first space and hand back longitude first. The other helpers keep no state; the
 * only shared value is the static DecimalFormat used by formatDistance.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;

public final class MapUiUtils {
    public static final int TEXT_COLOR = 0xff424242;
    public static final int CORNER_RADIUS = 6;
    /**
     * Keeps at most one decimal digit and drops a zero fraction, so 3.14 prints "3.1" and 7.0
     * prints "7".
     */
    private static final DecimalFormat DISTANCE_FORMAT = new DecimalFormat("#.#");

    /**
     * Reverses the comma-separated parts and trims each one, so "Street, City, Country" becomes
     * "Country, City, Street". A string with no comma, or whose only comma is at index 0, is
     * returned unchanged.
     */
    public static StringBuilder formatAddress(String address) {
        StringBuilder addressBuff = new StringBuilder();
        if (address.indexOf(',') > 0) {
            String addressParts[] = address.split(",");
            for (int i = addressParts.length - 1; i > 0; i--) {
                addressBuff.append(addressParts[i].trim()).append(", ");
            }
            addressBuff.append(addressParts[0].trim());
        } else {
            addressBuff.append(address);
        }
        return addressBuff;
    }

    /**
     * Converts each axis to whole degrees, whole minutes and seconds rounded to hundredths,
     * latitude first. For example, latitude 55.755 gives 55 degrees, (int)(0.755 * 60) = 45
     * minutes, and 0.005 * 3600 = 18.0 seconds.
     */
    public static String formatCoordinates(Context context, GeoPoint geoPoint) {
        int gradus = 0;
        int min = 0;
        double sec = 0;

        final StringBuffer text = new StringBuffer();
        Resources res = context.getResources();
        String latHemisphere;
        String lonHemisphere;
        String separator = ", ";

        double lat = geoPoint.getLat();
        // A negative latitude is made positive and takes the hemis8 resource; zero and positive
        // latitudes take hemis6.
        if (lat < 0) {
            latHemisphere = res.getString(R.string.hemis8);  // "S";
            lat = Math.abs(lat);
            latHemisphere += separator;
        } else {
            latHemisphere = res.getString(R.string.hemis6) + separator;      // "N";
        }
        if (lat > 0) {
            gradus = (int) lat;
            lat -= gradus;
        }
        // Minutes are truncated, not rounded, so the remaining fraction is always below one minute
        // before it is turned into seconds.
        min = (int) (60 * lat);
        lat -= (min / 60.0);
        lat *= 3600;
        sec = Math.round(lat * 100) / 100.0;

        text.append(gradus)
                .append(res.getString(R.string.grad))
                .append(min)
                .append("'")
                .append(sec)
                .append("''")
                .append(latHemisphere);

        // Degrees must be reset here because the lon > 0 branch is skipped for a longitude of
        // exactly 0.
        gradus = 0;
        double lon = geoPoint.getLon();
        if (lon < 0) {
            lonHemisphere = res.getString(R.string.hemis5);  // "W";
            lon = Math.abs(lon);
            // The longitude suffix ends with a space rather than the ", " separator used after
            // latitude.
            lonHemisphere += " ";
        } else {
            lonHemisphere = res.getString(R.string.hemis4) + " ";   // "E";
        }
        if (lon > 0) {
            gradus = (int) lon;
            lon -= gradus;
        }
        min = (int) (60 * lon);
        lon -= (min / 60.0);
        lon *= 3600;
        sec = Math.round(lon * 100) / 100.0;
        text.append(gradus)
                .append(res.getString(R.string.grad))
                .append(min)
                .append("'")
                .append(sec)
                .append("''")
                .append(lonHemisphere);

        return text.toString();
    }

    /**
     * Styles the range from spanStartIndex to the new end and returns that end. Callers pass the
     * returned value as the start of the next piece, so each piece gets its own span.
     */
    public static int appendSpan(SpannableStringBuilder span, String text, int spanStartIndex, Object appearanceSpan) {
        span.append(text);
        span.setSpan(appearanceSpan, spanStartIndex, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span.length();
    }

    /**
     * The input is divided by 10^9 and then by 60 to get whole minutes. For example, 5400000000000
     * gives 90 minutes, so t = 1 and durationValue = 30, which is shown as "1:30" plus the hours
     * unit.
     */
    public static Spannable formatDuration(Context context, long duration) {
        SpannableStringBuilder str = new SpannableStringBuilder();

        long minutes = duration / 1000000000 / 60;
        long durationValue = minutes % 60;
        long t = minutes / 60;
        if (t <= 0) {
            // Under an hour, minutes above 30 are rounded down to a multiple of 5, so 47 shows as
            // 45.
            durationValue = durationValue > 30 ? durationValue / 5 * 5 : durationValue;
            int i = appendSpan(str, String.valueOf(durationValue), 0, new TextAppearanceSpan(context, R.style.RouteInfoTime));
            appendSpan(str, String.format(" %s", context.getString(R.string.distanceMinutes)), i,
                    new TextAppearanceSpan(context, R.style.RouteInfoTimeUnit));
        } else if (t < 24) {        // t hours
            // Under a day, minutes above 10 are rounded down to a multiple of 10, so 1 h 47 min
            // shows as "1:40".
            durationValue = durationValue > 10 ? durationValue / 10 * 10 : durationValue;
            int i = appendSpan(str, String.format("%d:%02d", t, durationValue), 0, new TextAppearanceSpan(context, R.style.RouteInfoTime));
            appendSpan(str, String.format(" %s", context.getString(R.string.distanceHours)), i,
                    new TextAppearanceSpan(context, R.style.RouteInfoTimeUnit));
        } else {
            Resources res = context.getResources();
            String[] daysSuffix = {
                    res.getString(R.string.distanceDay),
                    res.getString(R.string.distanceDays1),
                    res.getString(R.string.distanceDays2)
            };

            long days = t / 24;
            // From here on durationValue holds leftover hours, not minutes.
            durationValue = t % 24;
            int i = appendSpan(str, String.valueOf(days), 0, new TextAppearanceSpan(context, R.style.RouteInfoTime));
            i = appendSpan(str, String.format(" %s ", Utils.getPluralForm(daysSuffix, (int) days)), i,
                    new TextAppearanceSpan(context, R.style.RouteInfoTimeUnit));
            // Only 1 or 2 days get an hours part; 3 days or more show the day count alone.
            if (days < 3) {
                i = appendSpan(str, String.format("%d", durationValue), i, new TextAppearanceSpan(context, R.style.RouteInfoTime));
                appendSpan(str, String.format(" %s", context.getString(R.string.distanceHours)), i,
                        new TextAppearanceSpan(context, R.style.RouteInfoTimeUnit));
            }
        }
        return str;
    }

    /**
     * Returns null for exactly -1, so callers must handle a null Spannable.
     */
    public static Spannable formatDistance(Context context, float distance) {
        SpannableStringBuilder text = null;

        if (distance != -1) {
            float value = distance;
            String unit;
            // Values below 1000 are shown with the meters unit.
            if (distance < 1000) {        // m
                value = distance > 10 ? distance / 10 * 10 : distance;
                unit = context.getString(R.string.distanceMeters);
            } else {
                // Each branch divides by 1000 in total, so 2500 becomes 2.5; DISTANCE_FORMAT then
                // keeps one decimal.
                if (distance < 10000) {     // km
                    value = distance / 10 / 100;
                } else if (distance < 100000) {
                    value = distance / 100 / 10;
                } else {
                    value = distance / 1000;
                }
                // Kilometer values above 20 are rounded to a whole number, so 23.6 becomes 24.
                value = value > 20 ? Math.round(value) : value;
                unit = context.getString(R.string.distanceKm);
            }

            text = new SpannableStringBuilder();
            final int i = appendSpan(text, DISTANCE_FORMAT.format(value), 0, new TextAppearanceSpan(context, R.style.RouteInfoTime));
            appendSpan(text, String.format(" %s", unit), i, new TextAppearanceSpan(context, R.style.RouteInfoTimeUnit));
        }

        return text;
    }

    /**
     * Chooses one of three suffixes from the last digits. 1, 21 and 101 give index 0; 2–4 and
     * 22–24 give index 1; 0, 5–20 (including 11–14) and 25–30 give index 2. Java's remainder keeps
     * the sign, so negative values land on index 2. suffixes must hold at least three entries.
     */
    public static String pluralForm(String[] suffixes, int value) {
        int index = 1;      // plural
        if (((value % 10) == 1 && (value % 100) != 11)) {
            index = 0;      // singular
        } else if ((value % 10) < 2 || (value % 10) > 4 || ((value % 100) >= 10 && (value % 100) < 20)) {
            index = 2;      // pluralGenitive
        }
        return suffixes[index];
    }

    /**
     * Text before the first space is parsed as latitude and text after it as longitude, and
     * longitude is passed as the first GeoPoint argument. For example, "55.75 37.61" gives lat
     * 55.75 and lon 37.61. The result is null for null input, no space, a leading space or an
     * unparseable number; parse errors are logged.
     */
    public static GeoPoint parseGeoPoint(String pos) {
        GeoPoint geoPoint = null;
        if (pos != null) {
            try {
                int index = pos.indexOf(' ');
                if (index > 0) {
                    char[] buffer = pos.toCharArray();
                    final float lat = Float.parseFloat(new String(buffer, 0, index));
                    final float lon = Float.parseFloat(new String(buffer, index + 1, buffer.length - index - 1));
                    geoPoint = new GeoPoint(lon, lat);
                }
            } catch (IndexOutOfBoundsException e) {
                Log.d("***", "parseGmlPos: '" + pos + "'", e);
            } catch (NumberFormatException e) {
                Log.d("***", "parseGmlPos: '" + pos + "'", e);
            }
        }
        return geoPoint;
    }

    /**
     * Splits like parseGeoPoint but returns the raw texts ordered {lon, lat} without checking that
     * they are numbers. It returns null under the same space rules.
     */
    public static String[] parseGeoPair(String pos) {
        String result[] = null;
        if (pos != null) {
            try {
                int index = pos.indexOf(' ');
                if (index > 0) {
                    char[] buffer = pos.toCharArray();
                    final String lat = new String(buffer, 0, index);
                    final String lon = new String(buffer, index + 1, buffer.length - index - 1);
                    result = new String[] {lon, lat};
                }
            } catch (IndexOutOfBoundsException e) {
                Log.d("***", "parseGmlPos: '" + pos + "'", e);
            } catch (NumberFormatException e) {
                Log.d("***", "parseGmlPos: '" + pos + "'", e);
            }
        }
        return result;
    }

    /**
     * Styles the appended text the same way as appendSpan, but always starts at the current end
     * and returns nothing.
     */
    public static void appendSpanText(SpannableStringBuilder str, CharSequence cs, Object what) {
        int spanStart = str.length();
        str.append(cs);
        str.setSpan(what, spanStart, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int spanEnd = str.length();
    }


    /**
     * Looks up setLayerType by reflection, so on view classes without that method nothing happens.
     * Otherwise it requests LAYER_TYPE_SOFTWARE with no paint.
     */
    public static void setHardwareLayer(View v) {
        try {
            Method m = v.getClass().getMethod("setLayerType", int.class, Paint.class);
            m.invoke(v, View.LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodException e) {
            // silently ignore
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses CORNER_RADIUS (6) as the corner rounding.
     */
    public static Bitmap roundBitmapDefault(Bitmap thumb, final int radius, final int margin) {
        return roundBitmap(thumb, radius, margin, CORNER_RADIUS);
    }

    /**
     * Scales the whole bitmap into a new canvas whose width is radius and whose height is margin,
     * with round as the corner radius. A null bitmap returns null before anything is allocated.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, final int radius, final int margin, int round) {
        if (bitmap == null) {
            return null;
        }

        final Bitmap output = Bitmap.createBitmap(radius, margin, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect dst = new Rect(0, 0, radius, margin);
        final RectF dstf = new RectF(dst);
        paint.setAntiAlias(true);

        // Starting fully transparent makes the area outside the rounded rectangle zero-alpha, so
        // SRC_IN leaves it empty.
        canvas.drawARGB(0, 0, 0, 0);            // Required by Porter/Duff transfer
        paint.setColor(TEXT_COLOR);

        canvas.drawRoundRect(dstf, round, round, paint);
        // With SRC_IN, source pixels are kept only where the rounded rectangle already drew alpha,
        // and TEXT_COLOR itself is replaced by the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    public static void showToast(Context context, int toastIcon, String text, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the custom toast layout; toastIcon becomes the layout's background resource and
        // the text goes into txt_toast.
        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView toastTxt = (TextView) layout.findViewById(R.id.txt_toast);
        // set a message
        toastTxt.setText(text);
        // set the icon here
        layout.setBackgroundResource(toastIcon);
        Toast t = new Toast(context);
        t.setView(layout);
        t.show();
    }

    public static String getProviderAuthority(Context context, Class<? extends ContentProvider> clazz) {
        PackageManager pm = context.getPackageManager();
        // Lists providers registered for this app's process name and uid. It returns the authority
        // of the first one whose class name equals clazz, or an empty string when none matches or
        // the list is null.
        List<ProviderInfo> providerInfos = pm.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid, 0);
        if (providerInfos != null) {
            for (ProviderInfo pi : providerInfos) {
                if (pi.name.equals(clazz.getName())) {
                    return pi.authority;
                }
            }
        }

        return "";
    }

    public static boolean isCisCountry(Context context) {
        // True only for the codes UA, RU, BY or KZ, compared ignoring case.
        String countryCode = CountryCodeProvider.getCountryCode(context);

        return countryCode.equalsIgnoreCase("UA") ||
                countryCode.equalsIgnoreCase("RU") ||
                countryCode.equalsIgnoreCase("BY") ||
                countryCode.equalsIgnoreCase("KZ");

    }
}
