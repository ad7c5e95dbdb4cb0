/*
 * Encodes extra data as JSON and decodes it back. Serializing writes an object whose "extra_data"
 * member maps each key to an object holding "val" and "time". Deserializing reads that shape into
 * ExtraValue objects built by ReflectUtil and wraps them with ReflectUtil.newMapExtraData. JSON
 * errors in either direction are rethrown as SerializerException carrying the original exception
 * text.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.data.ExtraDataMap;
import com.yandex.auth.data.ExtraValue;
import com.yandex.auth.data.Serializer;
import com.yandex.auth.data.SerializerException;
import com.yandex.auth.util.AuthUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer extends Serializer {
    static {
        AuthUtils.getLogTag(JsonSerializer.class);
    }

    @Override
    public final String serialize(ExtraDataMap source) throws SerializerException {
        JSONObject root = new JSONObject();
        JSONObject extra_data = new JSONObject();
        try {
            for (String key : source.getKeySet()) {
                ExtraValue extraValue = source.getValue(key);
                // Keys whose stored ExtraValue is null are left out, so they do not survive a
                // round trip.
                if (extraValue != null) {
                    JSONObject value = new JSONObject();
                    // In org.json, putting a null value removes the member, so a null string has
                    // no "val"; the reader's isNull check turns that back into null. Example: key
                    // "lang", value "en", time 1700000000 gives
                    // {"extra_data":{"lang":{"val":"en","time":1700000000}}}.
                    value.put("val", extraValue.getValue());
                    value.put("time", extraValue.getTime());
                    extra_data.put(key, value);
                }
            }
            root.put("extra_data", extra_data);
            return root.toString();
        } catch (JSONException e) {
            throw new SerializerException(e.toString());
        }
    }

    @Override
    public final ExtraDataMap deserialize(String input) throws SerializerException {
        Map<String, ExtraValue> data = new HashMap<String, ExtraValue>();
        try {
            JSONObject root = new JSONObject(input);
            // Input without "extra_data" decodes to an empty map rather than failing; input that
            // is not a JSON object fails in the constructor above.
            if (root.has("extra_data")) {
                JSONObject value = root.getJSONObject("extra_data");

                JSONArray names = value.names();
                // names() returns null for an empty object, so an empty array stands in and the
                // loop runs zero times.
                if (names == null) {
                    names = new JSONArray();
                }
                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    // An entry that is not a JSON object throws here and aborts the whole decode.
                    JSONObject valueField = value.getJSONObject(key);
                    // A missing or null "val" is read back as a null value.
                    String realValue = valueField.isNull("val") ? null : valueField.getString("val");
                    // A missing time becomes 0, so during a merge that entry loses to any value
                    // with a positive timestamp.
                    long time = valueField.has("time") ? valueField.getLong("time") : 0;
                    data.put(key, ReflectUtil.newExtraValue(time, realValue));
                }
            }
            return ReflectUtil.newMapExtraData(data);
        } catch (JSONException e) {
            throw new SerializerException(e.toString());
        }
    }

    @Override
    public final String getCode() {
        // Four characters starting with '@', which is exactly what MapExtraData.serialize requires
        // of a code.
        return "@jsn";
    }
}
