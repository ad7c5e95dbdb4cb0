/*
 * String helpers for joining lists of numbers or strings, parsing delimited numbers, and handling
 * null or empty strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringListUtils {
    
    private static final String TAG = StringListUtils.class.getSimpleName();
    
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String COMMA = ",";

    private StringListUtils() { 
    }
    
    /**
     * Puts the delimiter only between elements, so [1, 2, 3] with "," gives "1,2,3" and an empty
     * list gives "".
     */
    public static final String joinLongs(final List<Long> longs, final String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < longs.size() - 1; i++) {
            sb.append(longs.get(i).longValue()).append(delimiter);
        }
        if (!longs.isEmpty()) {
            sb.append(longs.get(longs.size() - 1).longValue());
        }
        return sb.toString();   
    }
    
    /**
     * The same join with each value in single quotes and a comma between values: [1, 2] gives
     * "'1','2'".
     */
    public static final String quoteJoinLongs(final List<Long> longs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < longs.size() - 1; i++) {
            sb.append("'" + longs.get(i).longValue() + "'").append(COMMA);
        }
        if (!longs.isEmpty()) {
            sb.append("'" + longs.get(longs.size() - 1).longValue() + "'");
        }
        return sb.toString();
    }
    
    public static final String quoteJoinIntegers(final List<Integer> integers) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < integers.size() - 1; i++) {
            sb.append("'" + integers.get(i).intValue() + "'").append(COMMA);
        }
        if (!integers.isEmpty()) {
            sb.append("'" + integers.get(integers.size() - 1).intValue() + "'");
        }
        return sb.toString();
    }
    
    /**
     * A null element is written as 'null'.
     */
    public static final String quoteJoinStrings(final List<String> strings) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.size() - 1; i++) {
            sb.append("'" + strings.get(i) + "'").append(COMMA);
        }
        if (!strings.isEmpty()) {
            sb.append("'" + strings.get(strings.size() - 1) + "'");
        }
        return sb.toString();
    }
    
    /**
     * The delimiter is a regular expression, as String.split takes it: "1,x,3" with "," gives [1,
     * 3], and "" gives an empty list.
     */
    public static final List<Long> parseLongList(final String longsList, final String delimiter) {
        List<Long> longs = new ArrayList<Long>();
        String[] longValues = longsList.split(delimiter);
        for (String longValue : longValues) {
            try {
                longs.add(Long.valueOf(longValue));
            } catch (NumberFormatException e) {
                // entries that are not numbers are skipped
            }
        }
        return longs;
    }
    
    /**
     * True for null and for "", false for " ".
     */
    public static final boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
    
    public static final String nullToEmpty(String string) {
        if (string == null) {
            return "";
        }
        return string;
    }
    
    /**
     * Only null is replaced; an empty string is returned unchanged.
     */
    public static final String defaultIfNull(String string, String defaultString) {
        if (string != null) {
            return string;
        }
        return defaultString;
    }
    
}
