/*
 * Mutable ExtraValue pairing a string with a time in seconds. merge moves the object forward only
 * when the other value is strictly newer. Equality and hashing cover both fields.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.data.ExtraValue;

public final class TimedValue implements ExtraValue {
    private String value;
    private long time;

    public TimedValue(long time, String value) {
        this.time = time;
        this.value = value;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public final String toString() {
        return value;
    }

    @Override
    public final void merge(ExtraValue other) {
        // A strict comparison: with own time 50, another value at 50 changes nothing, while one at
        // 60 replaces both the time and the string, even a null string.
        if (other.getTime() > time) {
            this.time = other.getTime();
            this.value = other.getValue();
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so another ExtraValue implementation with the same fields
        // is never equal to this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ExtraValue that = (ExtraValue) o;

        return time == that.getTime() && !(value != null ? !value.equals(that.getValue()) : that.getValue() != null);
    }

    @Override
    public final int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (int) (time ^ (time >>> 32));
        return result;
    }
}
