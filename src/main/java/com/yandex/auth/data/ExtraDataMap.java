/*
 * Abstract base for string-keyed extra data whose entries are timed values. Subclasses supply the
 * backing map, merging, serialization and prefixed internal keys. Equality here compares keys and
 * string values through getKeySet and get, and hashing uses the value map.
 */
package com.yandex.auth.data;

import com.yandex.auth.ExtraData;

import java.util.Map;
import java.util.Set;

public abstract class ExtraDataMap implements ExtraData {
    public abstract ExtraValue getValue(String key);

    public abstract void sync(ExtraDataMap other);

    public abstract String serialize();

    public abstract boolean putTimed(String key, String value);

    public abstract String getInternal(String key);

    public abstract Map<String, ExtraValue> getValueMap();

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof ExtraDataMap)) {
            return false;
        }
        ExtraData data = (ExtraData) o;

        Set<String> keySet1 = this.getKeySet();
        Set<String> keySet2 = data.getKeySet();

        // Equal key counts, plus every key here holding an equal non-null string there, mean the
        // key sets match.
        if (keySet1.size() != keySet2.size()) {
            return false;
        }

        for (String key : keySet1) {
            String value = data.get(key);
            if (value == null || !value.equals(this.get(key))) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        return ((this.getValueMap() != null) ? this.getValueMap().hashCode() : 0);
    }
}
