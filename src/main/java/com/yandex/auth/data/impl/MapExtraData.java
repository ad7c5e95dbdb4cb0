/*
 * Wraps a caller-supplied map of keys to timed values, and routes every read and write through
 * getValueMap so that subclasses can substitute the map. Public keys go in through put; internal
 * keys go through putTimed and getInternal, which add an underscore. Because put rejects
 * underscore keys, the two key spaces stay apart. sync merges another instance by timestamp, and
 * serialize emits JsonSerializer output behind its format code.
 */
package com.yandex.auth.data.impl;

import android.support.annotation.NonNull;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.ExtraData;
import com.yandex.auth.data.ExtraDataMap;
import com.yandex.auth.data.ExtraValue;
import com.yandex.auth.data.Serializer;
import com.yandex.auth.data.SerializerCodeException;
import com.yandex.auth.data.SerializerException;
import com.yandex.auth.util.AuthUtils;

import java.util.Map;
import java.util.Set;

public class MapExtraData extends ExtraDataMap {
    private final Map<String, ExtraValue> values;

    static {
        AuthUtils.getLogTag(ExtraData.class);
    }

    public MapExtraData(@NonNull Map<String, ExtraValue> values) {
        // The map is kept by reference, so later changes made through the caller's map show up
        // here and the reverse.
        this.values = values;
    }

    @Override
    public Set<String> getKeySet() {
        return getValueMap().keySet();
    }

    @Override
    public final ExtraValue getValue(String key) {
        return getValueMap().get(key);
    }

    @Override
    public final void sync(ExtraDataMap other) {
        final Map<String, ExtraValue> map = getValueMap();
        new StringBuilder("sync starts with size of ").append(map.size()).append(" with instance ").append(other);
        for (String key : other.getKeySet()) {
            ExtraValue thisVal = getValue(key);
            ExtraValue otherVal = other.getValue(key);

            // A key missing here takes the other map's ExtraValue object itself, so both instances
            // then share it and a later merge through either one changes both.
            if (thisVal == null) {
                map.put(key, otherVal);
            } else {
                // For a key present in both, merge keeps whichever value has the later time. For
                // example, a local value at time 100 takes the other's string at time 200, while
                // equal times keep the local value.
                thisVal.merge(otherVal);
            }
        }
        new StringBuilder("sync ended with ").append(map.size()).append(" elements ");
    }

    private boolean storeTimed(String key, String value) {
        // Whole seconds since the epoch: 1700000000123 ms is stored as 1700000000.
        long time = System.currentTimeMillis() / 1000L;
        getValueMap().put(key, ReflectUtil.newExtraValue(time, value));
        return true;
    }

    @Override
    public final boolean putTimed(String key, final String value) {
        return storeTimed(prefixKey(key), value);
    }

    @Override
    public final String getInternal(String key) {
        return get(prefixKey(key));
    }

    @Override
    public String get(String key) {
        // A key that is absent returns null rather than throwing.
        return getValueMap().containsKey(key) ? getValueMap().get(key).getValue() : null;
    }

    private static final String prefixKey(String key) {
        // For example, "token" is stored as "_token".
        return '_' + key;
    }

    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        // Each entry is rendered as key, colon and the value's toString, followed by ", ". With
        // TimedValue values a and b this gives "a:1, b:2, ", trailing separator included.
        for (Map.Entry<String, ExtraValue> entry : getValueMap().entrySet()) {
            s.append(entry.getKey() + ":" + entry.getValue().toString());
            s.append(", ");
        }
        return s.toString();
    }

    @Override
    public boolean put(String key, final String value) {
        // Rejecting underscore keys stops public callers from overwriting entries written through
        // putTimed.
        if (key.startsWith("_")) {
            throw new IllegalStateException("Invalid key " + key + ". Keys with prefix _ are not allowed. ");
        }
        return storeTimed(key, value);
    }

    @Override
    public Map<String, ExtraValue> getValueMap() {
        return this.values;
    }

    @Override
    public String serialize() {
        String output = null;
        try {
            Serializer serializator = new JsonSerializer();
            String code = serializator.getCode();
            // These checks fix the output shape as a 4-character code followed by JSON, for
            // example "@jsn{"extra_data":{}}" for an empty map.
            if (!code.startsWith("@")) {
                throw new SerializerCodeException("Serializator code must start with '@'");
            }
            if (code.length() != 4) {
                throw new SerializerCodeException("Serializator code must be length of 4");
            }
            output = serializator.getCode() + serializator.serialize(this);
        } catch (SerializerException e) {
            // On any serializer failure the trace is printed and null is returned instead of text.
            e.printStackTrace();
        }
        return output;
    }
}
