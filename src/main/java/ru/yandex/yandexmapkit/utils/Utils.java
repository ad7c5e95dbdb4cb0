package ru.yandex.yandexmapkit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;

/**
 * Small shared helpers: rectangle tests, coordinate formatting and parsing, intent extras, stream
 * reading, URL encoding, plural forms and device facts.
 */
public final class Utils {

    /**
     * The platform's API level, compared by callers against version codes such as 5 or 11.
     */
    public static final int API_LEVEL = Build.VERSION.SDK_INT;

    /**
     * Fraction digits used by {@link #formatCoordinate(double)}: six digits are about 0.1 m on the
     * ground.
     */
    private static final int COORDINATE_DIGITS = 6;

    /**
     * Starting capacity of the output and size of the copy buffer; the output grows past it as
     * needed.
     */
    private static final int READ_BUFFER_SIZE = 8192;

    private Utils() {
    }

    /**
     * True when the point lies in the rectangle, left and top edges included, right and bottom
     * excluded; an empty rectangle contains nothing.
     */
    public static boolean isInRect(RectF rect, int x, int y) {
        // The pixel coordinates are compared with the float edges directly, so x = 10 is outside a
        // rectangle whose right edge is 10.0.
        return rect != null && rect.left < rect.right && rect.top < rect.bottom
                && x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
    }

    /**
     * True when the point (x, y) lies in the rectangle given by its corner (x0, y0), width w and
     * height h.
     */
    public static boolean rectContainsPoint(int x0, int y0, int w, int h, int x, int y) {
        return x >= x0 && x < x0 + w && y >= y0 && y < y0 + h;
    }

    /**
     * Same test as {@link #rectContainsPoint}: the point (x, y) lies in the rectangle (x0, y0, w,
     * h).
     */
    public static boolean isInRect(int x0, int y0, int w, int h, int x, int y) {
        return rectContainsPoint(x0, y0, w, h, x, y);
    }

    /**
     * True when two rectangles, each given as corner, width and height, overlap by more than an
     * edge.
     */
    public static boolean rectsIntersect(int x1, int y1, int w1, int h1,
                                         int x2, int y2, int w2, int h2) {
        // Widening the first argument picks the long overload, so x1 + w1 and x2 + w2 are summed
        // as longs and cannot wrap for any int input.
        return rectsIntersect((long) x1, y1, w1, h1, x2, y2, w2, h2);
    }

    /**
     * The overlap test of {@link #rectsIntersect} for world (23-bit zoom) coordinates, which take
     * longs.
     */
    public static boolean rectsIntersect(long x1, long y1, long w1, long h1,
                                         long x2, long y2, long w2, long h2) {
        // Strict comparisons mean rectangles that only touch do not intersect: (0, 0, 10, 10) and
        // (10, 0, 5, 5) give 10 < 10, false.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * The device manufacturer, or "Unknown" when the platform does not say.
     */
    public static String getManufacturer() {
        final String manufacturer = Build.MANUFACTURER;
        return TextUtils.isEmpty(manufacturer) ? "Unknown" : manufacturer;
    }

    /**
     * The device manufacturer as sent in request URLs; the same value as {@link #getManufacturer}.
     */
    public static String getManufacturerForUrl() {
        return getManufacturer();
    }

    /**
     * Display density factor (1 at 160 dpi), used to scale pixel margins; 1 when unknown.
     */
    public static float getDensity(Context context) {
        if (context == null || context.getResources() == null
                || context.getResources().getDisplayMetrics() == null) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Picks the Russian plural form for value from {form for 1, form for 2-4, form for 5 and
     * more}; 11-14 take the last form, e.g. 21 → [0], 22 → [1], 12 → [2].
     */
    public static String getPluralForm(String[] suffixes, int value) {
        int index = 1;
        // 111 has last digit 1 but ends in 11, so it falls to the next test and takes [2]. Java's
        // remainder keeps the sign, so every negative value takes [2].
        if ((value % 10) == 1 && (value % 100) != 11) {
            index = 0;
        } else if ((value % 10) < 2 || (value % 10) > 4 || ((value % 100) >= 10 && (value % 100) < 20)) {
            index = 2;
        }
        // suffixes needs at least three entries.
        return suffixes[index];
    }

    /**
     * Formats a coordinate for URLs and extras: dot separator whatever the locale, six fraction
     * digits at most, no trailing zeros (55.75 → "55.75").
     */
    public static String formatCoordinate(double value) {
        return formatCoordinate(value, COORDINATE_DIGITS);
    }

    /**
     * Formats a coordinate with at most digits fraction digits, rounded half up, dot separator
     * whatever the locale and no trailing zeros or exponent.
     */
    public static String formatCoordinate(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // BigDecimal.valueOf throws on NaN and infinities, so they print as Java writes them
            // ("NaN", "Infinity").
            return String.valueOf(value);
        }
        // valueOf goes through the double's shortest decimal text, so 0.1 rounds as 0.1 and not as
        // its binary expansion; 55.7558235 gives 55.755824. A negative digits is treated as 0.
        final BigDecimal rounded = BigDecimal.valueOf(value)
                .setScale(Math.max(digits, 0), RoundingMode.HALF_UP).stripTrailingZeros();
        // toPlainString avoids an exponent: 100 strips to 1E+2 but prints "100". Any value that
        // rounds to zero prints "0", whatever scale stripTrailingZeros leaves.
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }

    /**
     * Parses a coordinate written with a dot (or a comma) as decimal separator; throws
     * NumberFormatException or NullPointerException on text that is not a number.
     */
    public static double parseCoordinate(String value) {
        // "55,75" reads as 55.75, but a comma used as a thousands separator ("1,234.5") throws.
        return Double.parseDouble(value.trim().replace(',', '.'));
    }

    /**
     * Reads a float extra that may have been put as any number or as text ("55.7"); returns def
     * when the extra is missing or unreadable.
     */
    public static float getFloatExtra(Intent intent, String key, float def) {
        final Object value = extra(intent, key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return (float) parseCoordinate((String) value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Reads an int extra that may have been put as any number or as text ("12"); returns def when
     * the extra is missing or unreadable.
     */
    public static int getIntExtra(Intent intent, String key, int def) {
        final Object value = extra(intent, key);
        if (value instanceof Number) {
            // A Double extra truncates toward zero, 12.9 giving 12.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text is parsed as a double first, so "12.9" gives 12 and "-3.7" gives -3.
                return (int) parseCoordinate((String) value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * The raw extra under key, or null when the intent has no extras.
     */
    @SuppressWarnings("deprecation")
    private static Object extra(Intent intent, String key) {
        final Bundle extras = intent != null ? intent.getExtras() : null;
        // Bundle.get(String) is deprecated, hence the suppression on this method.
        return extras != null ? extras.get(key) : null;
    }

    /**
     * True when the response body starts with the gzip magic bytes 1f 8b.
     */
    public static boolean isGzipped(byte[] data) {
        // Java bytes are signed, so 0x8b needs the cast; as an int it is 139 and never equals a
        // byte.
        return data != null && data.length >= 2
                && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b;
    }

    /**
     * Reads the stream to its end and returns all its bytes; the stream is not closed.
     */
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(READ_BUFFER_SIZE);
        final byte[] buffer = new byte[READ_BUFFER_SIZE];
        int count;
        // A read into a non-empty buffer blocks until it returns at least one byte, so only -1
        // ends the loop.
        while ((count = stream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Reads until len bytes are in buffer from off or the stream ends; returns the count read,
     * or -1 when the stream ended before the first byte.
     */
    public static int readFully(InputStream stream, byte[] buffer, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            final int count = stream.read(buffer, off + total, len - total);
            if (count == -1) {
                break;
            }
            total += count;
        }
        // A short stream gives a count below len; len 0 gives 0, not -1.
        return (total == 0 && len > 0) ? -1 : total;
    }

    /**
     * URL-encodes a query value as UTF-8 (spaces become "+"); null gives "".
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }

    /**
     * URL-encodes user text for a query sent with the "utf" flag, as {@link #urlEncode(String)}
     * does.
     */
    public static String urlEncodeUserText(String value) {
        return urlEncode(value);
    }

    /**
     * Wraps the text in a bold HTML tag, escaping its markup characters; null stays null.
     */
    public static String toBoldHtml(String text) {
        return text == null ? null : "<b>" + TextUtils.htmlEncode(text) + "</b>";
    }
}
