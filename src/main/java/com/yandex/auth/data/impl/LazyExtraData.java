/*
 * Holds extra data as its serialized text and parses it only when the value map is first needed.
 * Until then, serialize and toString return the stored text unchanged; afterwards they work
 * through the parsed delegate. Every inherited read and write goes through the overridden
 * getValueMap, so the empty map handed to the parent is not consulted.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.data.ExtraDataMap;
import com.yandex.auth.data.ExtraValue;

import java.util.HashMap;
import java.util.Map;

public final class LazyExtraData extends MapExtraData {
    private ExtraDataMap delegate;
    private final String source;

    public LazyExtraData(String input) {
        super(new HashMap<String, ExtraValue>());
        this.source = input;
    }

    @Override
    public final Map<String, ExtraValue> getValueMap() {
        if (delegate == null) {
            synchronized (this) {
                // Once delegate is set, all later map access and changes act on the parsed
                // instance.
                delegate = ReflectUtil.deserializeExtraData(source);
            }
        }
        return delegate.getValueMap();
    }

    @Override
    public final String serialize() {
        // An object that was never read returns its input text exactly, with no parse and
        // re-encode.
        return delegate == null ? source : delegate.serialize();
    }

    @Override
    public final String toString() {
        return delegate == null ? source : super.toString();
    }
}
