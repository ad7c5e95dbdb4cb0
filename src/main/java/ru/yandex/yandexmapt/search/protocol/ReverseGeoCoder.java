/*
 * Asks a native reverse geocoder for the address at a point. The constructor wraps the listener
 * and passes the wrapper to nativeInit, searchAddress forwards coordinates using the returned
 * handle, and destroy releases it.
 */
package ru.yandex.yandexmapt.search.protocol;

import java.lang.ref.WeakReference;

import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.GeoCodeResultHandler;

public class ReverseGeoCoder {
    
    private long nativeHandle;
    private GeoCodeResultHandler listenerWrapper;
    
    public ReverseGeoCoder(WeakReference<GeoCodeListener> listener) {
        listenerWrapper = new GeoCodeResultHandler(listener);
        nativeHandle = nativeInit(listenerWrapper);
    }
    
    public void destroy(){
        nativeDestroy(nativeHandle);
    }
    
    public void searchAddress(GeoPoint geoPoint){
        // Latitude and longitude are narrowed to float before the native call, which keeps roughly
        // seven significant digits.
        nativeSearchAddress(nativeHandle, (float) geoPoint.getLat(), (float) geoPoint.getLon());
    }
    
    private native long nativeInit(GeoCodeResultHandler listener);
    private native void nativeDestroy(long handle);
    private native void nativeSearchAddress(long handle, float lat, float lon);
}
