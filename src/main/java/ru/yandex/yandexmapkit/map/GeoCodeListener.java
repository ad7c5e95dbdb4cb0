/*
 * Callback that receives a finished GeoCode and returns a boolean.
 */
package ru.yandex.yandexmapkit.map;

import unnamed.Callback2;

@Callback2
public abstract interface GeoCodeListener
{
    @Callback2
    public abstract boolean onFinishGeoCode(GeoCode paramGeoCode);
}
