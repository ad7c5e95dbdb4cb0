/*
 * Caches the most recent location fix, decoded from native byte buffers, and passes location
 * events on to registered listeners. Both the constructor and start() refresh the cache by reading
 * the last known fix through getLastLocationNative. When onLocationChanged receives a buffer, it
 * replaces the cache and notifies each listener, and onLocationPrecisionChanged forwards two ints
 * the same way. Reads and writes of the cached fix go through lock, while listeners are held only
 * weakly, so a listener with no other strong reference can be collected and quietly stop getting
 * events.
 */
package ru.yandex.yandexmapkit.location;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.Callback2;
import unnamed.FixListener;
import unnamed.LocationFix;
import unnamed.NativeParcel;

public class LocationManager
{
    /**
     * Used as a weak set, with every value null. A null key is allowed by WeakHashMap, so
     * addListener(null) is stored and later skipped.
     */
    private WeakHashMap<FixListener, Object> listeners = new WeakHashMap();

    private LocationFix location;

    /**
     * Guards only the location field; listener notification runs outside it.
     */
    private Object lock = new Object();

    private long nativeHandle;

    public LocationManager(long paramLong)
    {
        this.nativeHandle = paramLong;
        // Seeds the cached fix at construction, so getLocation() has a value before start is
        // ever called.
        updateLocation();
    }

    public void addListener(FixListener paramFixListener)
    {
        this.listeners.put(paramFixListener, null);
    }

    public LocationFix getLocation()
    {
        synchronized (this.lock)
        {
        	LocationFix localLocationFix = this.location;
            return localLocationFix;
        }
    }

    @Callback2
    private void onLocationChanged(ByteBuffer paramByteBuffer)
    {
        // The buffer is decoded before taking the lock, so the lock is held just for the
        // assignment.
        LocationFix localLocationFix = new NativeParcel(paramByteBuffer).readObject(LocationFix.CREATOR);
        synchronized (this.lock)
        {
            this.location = localLocationFix;
        }

        // Iterates a copy, so a listener that adds or removes listeners inside its callback does
        // not change the map being walked.
        Iterator localIterator = new WeakHashMap<FixListener, Object>(this.listeners).entrySet().iterator();
        while (localIterator.hasNext())
        {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            FixListener localFixListener = (FixListener)localEntry.getKey();
            if (localFixListener != null)
                try
                {
                    localFixListener.onFixUpdated(localLocationFix);
                }
                catch (Throwable localThrowable)
                {
                    // A throwing listener is logged and skipped, so the remaining listeners still
                    // receive the fix.
                    Log.d("LocationManager", "onLocationChanged " + localThrowable.toString());
                }
        }
    }

    @Callback2
    private void onLocationPrecisionChanged(int paramInt1, int paramInt2)
    {
        // Uses the same copy-and-skip pattern as onLocationChanged and passes both ints to
        // onViewportChanged unchanged.
        Iterator localIterator = new WeakHashMap<FixListener, Object>(this.listeners).entrySet().iterator();
        Map.Entry localEntry;
        FixListener localFixListener;
        while (localIterator.hasNext())
        {
            localEntry = (Map.Entry)localIterator.next();
            localFixListener = (FixListener)localEntry.getKey();
            if (localFixListener != null)
                try
                {
                    localFixListener.onViewportChanged(paramInt1, paramInt2);
                }
                catch (Throwable localThrowable)
                {
                    Log.d("LocationManager", "onLocationPrecisionChanged " + localThrowable.toString());
                }
        }
    }

    private static native ByteBuffer getLastLocationNative();

    public native int getPrecision();

    public void removeListener(FixListener paramFixListener)
    {
        this.listeners.remove(paramFixListener);
    }

    public void start()
    {
        // Refreshing first means getLocation returns the current last known fix right after start,
        // rather than one cached before an earlier stop.
        updateLocation();
        doStart(this.nativeHandle);
    }

    public void stop()
    {
        doStop(this.nativeHandle);
    }

    private static native void doStop(long paramLong);

    private native void doStart(long paramLong);

    private void updateLocation()
    {
        NativeParcel localNativeParcel = new NativeParcel(getLastLocationNative());
        synchronized (this.lock)
        {
            // Readers under the same lock see either the old fix or the new one, never a
            // half-assigned state.
            this.location = localNativeParcel.readObject(LocationFix.CREATOR);
        }
    }
}
