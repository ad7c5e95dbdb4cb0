/*
 * Acts as the Java front end for a native routing engine identified by a long handle, and most
 * public methods forward straight to a static native method with that handle. Results come back
 * through onRoutesReceived, onRoutesUpdated and reportRouteError, which decode the buffers and
 * notify a weakly held RouteListener; once that listener is collected, results are dropped. Native
 * routing starts only after both startRouting and setListener have been called, and whichever
 * comes second issues the start.
 */
package ru.yandex.yandexmapkit.map.route;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.AutoRoute;
import unnamed.LocationFix;
import unnamed.NativeParcel;
import unnamed.PublicTransportRoute;
import unnamed.Route;
import unnamed.RouteListener;

public class RouteController
{

    /**
     * The handle is kept as given and passed to every native call; routing stays off until
     * startRouting.
     */
    public RouteController(long l)
    {
        routingEnabled = false;
        nativeHandle = l;
    }

    private static native void doBuildRoute(long l, ByteBuffer bytebuffer);

    private static native void doCancel(long l);

    private static native String doGetCurrentAddressForActiveRoute(long l, float f, float f1);

    private static native String doGetRoutePoints(long l, int i);

    private static native void doRebuildRoute(long l, float f, float f1);

    private static native void doResetRoute(long l);

    private static native void doRestoreRoutes(long l);

    private static native void doSetActiveRoute(long l, int i);

    private static native void doSetVisible(long l, boolean flag);

    private static native void doStartAssisting(long l);

    private static native void doStartRouting(long l, String s);

    private static native void doStopAssisting(long l);

    private static native void doStopRouting(long l);

    private static native void onAutoRerouteSettingChanged(long l, boolean flag);

    private static native void onAutoZoomSettingChanged(long l, boolean flag);

    private static native void onMapRotationSettingChanged(long l, boolean flag);

    /**
     * The second buffer holds the RouteBuildArgs of the request, and the first holds an int count
     * followed by that many routes, each tagged with a type int. Delivery depends on the count and
     * the flag: 0 routes reports cancellation; otherwise flag false calls onRouteBuildFinished and
     * true calls onRouteBuildFailed, both with whatever routes decoded.
     */
    private void handleRoutes(ByteBuffer bytebuffer, ByteBuffer bytebuffer1, boolean flag)
    {
        RouteListener routelistener = listenerRef.get();
        if (routelistener != null)
        {
            RouteBuildArgs routebuildargs = (new NativeParcel(bytebuffer1)).readObject(RouteBuildArgs.CREATOR);
            NativeParcel nativeparcel = new NativeParcel(bytebuffer);
            ArrayList<Route> arraylist = new ArrayList<>();
            int i = nativeparcel.readInt();
            for (int j = 0; j < i; j++)
            {
                // each route is prefixed by its type
                switch (nativeparcel.readInt())
                {
                // An unknown tag consumes nothing beyond the tag itself, so the next iteration
                // reads from the following position.
                default:
                    break;

                case 0:
                    try
                    {
                        AutoRoute autoroute = new AutoRoute(routebuildargs, nativeparcel);
                        arraylist.add(autoroute);
                    }
                    catch (Exception exception1)
                    {
                        Log.e("RouteController", "Could not deserialize auto routes", exception1);
                        // Code 1 goes to reportRouteError's default branch, which hides the
                        // balloon; the loop then continues with the remaining routes.
                        reportRouteError(1);
                    }
                    break;

                case 1:
                    try
                    {
                        PublicTransportRoute publictransportroute = new PublicTransportRoute(routebuildargs, nativeparcel);
                        arraylist.add(publictransportroute);
                    }
                    catch (Exception exception)
                    {
                        Log.e("RouteController", "Could not deserialize PT routes", exception);
                        reportRouteError(1);
                    }
                    break;
                }
            }

            if (i == 0)
                routelistener.onRouteBuildCancelled();
            else
            if (!flag)
                routelistener.onRouteBuildFinished(arraylist, routebuildargs);
            else
                routelistener.onRouteBuildFailed(arraylist, routebuildargs);
        }
    }

    public boolean isRouteReady()
    {
        boolean flag;
        RouteListener routelistener;
        // With no live listener the route counts as ready; otherwise the listener's clearRoute
        // result decides.
        if ((routelistener = listenerRef.get()) == null)
            flag = true;
        else
            flag = routelistener.clearRoute();
        return flag;
    }

    public void setAutoRerouteEnabled(boolean flag)
    {
        onAutoRerouteSettingChanged(nativeHandle, flag);
    }

    public void setMapRotationEnabled(boolean flag)
    {
        onMapRotationSettingChanged(nativeHandle, flag);
    }

    public void setAutoZoomEnabled(boolean flag)
    {
        onAutoZoomSettingChanged(nativeHandle, flag);
    }

    public void setListener(RouteListener routelistener)
    {
        // The listener is held weakly so this controller does not keep it alive; native routing
        // starts here if startRouting came first.
        listenerRef = new WeakReference<>(routelistener);
        if (routingEnabled)
            doStartRouting(nativeHandle, "/tmp/");
    }

    public void startAssisting()
    {
        doStartAssisting(nativeHandle);
    }

    public void stopAssisting()
    {
        doStopAssisting(nativeHandle);
    }

    public void resetRoute()
    {
        doResetRoute(nativeHandle);
    }

    public void restoreRoutes()
    {
        doRestoreRoutes(nativeHandle);
    }

    public void stopRouting()
    {
        doStopRouting(nativeHandle);
    }

    public void buildRoute(RouteBuildArgs routebuildargs)
    {
        doBuildRoute(nativeHandle, routebuildargs.toByteBuffer());
    }

    public void cancel()
    {
        doCancel(nativeHandle);
    }

    public void rebuildRoute(GeoPoint geopoint)
    {
        // Coordinates are narrowed from double to float for the native call.
        doRebuildRoute(nativeHandle, (float)geopoint.getLat(), (float)geopoint.getLon());
    }

    public void setActiveRoute(int i)
    {
        doSetActiveRoute(nativeHandle, i);
    }

    public String getRoutePoints(int i)
    {
        return doGetRoutePoints(nativeHandle, i);
    }

    public void setVisible(boolean flag)
    {
        // Ignored until routing has been enabled.
        if (routingEnabled)
            doSetVisible(nativeHandle, flag);
    }

    public String getCurrentAddress(LocationFix locationfix)
    {
        // Passes the fix's offsetX and offsetY, not a geographic point, to the native lookup.
        return doGetCurrentAddressForActiveRoute(nativeHandle, locationfix.offsetX, locationfix.offsetY);
    }

    public void startRouting()
    {
        routingEnabled = true;
        // When no listener has been set yet, the native start is deferred to setListener.
        if (listenerRef != null)
            doStartRouting(nativeHandle, "/tmp/");
    }

    /**
     * Only stops native routing; routingEnabled stays true, so a later setListener starts it
     * again.
     */
    public void halt()
    {
        stopRouting();
    }

    public void onRoutesReceived(ByteBuffer bytebuffer, ByteBuffer bytebuffer1)
    {
        handleRoutes(bytebuffer, bytebuffer1, false);
    }

    public void onRoutesUpdated(ByteBuffer bytebuffer, ByteBuffer bytebuffer1)
    {
        handleRoutes(bytebuffer, bytebuffer1, true);
    }

    public void reportRouteError(int i)
    {
        RouteListener routelistener = listenerRef.get();
        if (routelistener != null)
        {
            // Code 0 maps to onRouteBuildCancelled; every other code, including 1 from decoding
            // failures, hides the balloon.
            switch (i)
            {
            default:
                routelistener.hideBalloonIfShowingItem();
                break;

            case 0:
                routelistener.onRouteBuildCancelled();
                break;
            }
        }
    }

    private static final String TAG = "RouteController";
    public static final int ROUTE_TYPE_AUTO = 0;
    public static final int ROUTE_TYPE_PT = 1;
    private static final String tmpDir = "/tmp/";
    private WeakReference<RouteListener> listenerRef;
    private long nativeHandle;
    private boolean routingEnabled;
}
