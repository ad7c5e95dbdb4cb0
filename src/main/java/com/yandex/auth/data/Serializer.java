/*
 * Two-way text format for ExtraDataMap, named by a code that MapExtraData prepends.
 */
package com.yandex.auth.data;

public abstract class Serializer {
    public abstract String getCode();

    public abstract String serialize(ExtraDataMap source) throws SerializerException;

    public abstract ExtraDataMap deserialize(String data) throws SerializerException;
}
