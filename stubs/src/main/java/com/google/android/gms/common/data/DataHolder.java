package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the play-services client class com.google.android.gms.common.data.DataHolder: only
 * the members the unnamed/ files call. A table of rows with a status code; b(code) is an empty
 * one, e() its status code, g() its row count, i() closes it, c/d read a string/boolean cell.
 */
public final class DataHolder {
    private final int statusCode;
    private final ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private boolean closed;

    private DataHolder(int statusCode) {
        this.statusCode = statusCode;
    }

    public static DataHolder b(int statusCode) {
        return new DataHolder(statusCode);
    }

    public int e() {
        return statusCode;
    }

    public int g() {
        return rows.size();
    }

    public void i() {
        closed = true;
        rows.clear();
    }

    private Object value(String column, int row) {
        return rows.get(row).get(column);
    }

    /**
     * windowIndex and closed are ignored here; the real DataHolder reads that cursor window and
     * refuses a closed holder.
     */
    public String getString(String column, int row, int windowIndex) {
        return (String) value(column, row);
    }

    public String c(String column, int row, int windowIndex) {
        return getString(column, row, windowIndex);
    }

    public int getInteger(String column, int row, int windowIndex) {
        return ((Number) value(column, row)).intValue();
    }

    public long getLong(String column, int row, int windowIndex) {
        return ((Number) value(column, row)).longValue();
    }

    public boolean getBoolean(String column, int row, int windowIndex) {
        Object value = value(column, row);
        return value instanceof Boolean ? (Boolean) value : ((Number) value).intValue() != 0;
    }

    public boolean d(String column, int row, int windowIndex) {
        return getBoolean(column, row, windowIndex);
    }

    public boolean hasNull(String column, int row, int windowIndex) {
        return value(column, row) == null;
    }
}
