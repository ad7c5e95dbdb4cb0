/*
 * Unlike the play-services interface, which extends android.os.IInterface, this stub extends
 * nothing, so asBinder() is not available here.
 */
package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.internal.IPolygonDelegate: only the members the unnamed/ files
 * call. Each call is remote and may throw RemoteException.
 */
public interface IPolygonDelegate {
    void remove() throws RemoteException;

    String getId() throws RemoteException;

    boolean equalsRemote(IPolygonDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    void setStrokeWidth(float width) throws RemoteException;

    float getStrokeWidth() throws RemoteException;

    void setStrokeColor(int color) throws RemoteException;

    int getStrokeColor() throws RemoteException;

    void setFillColor(int color) throws RemoteException;

    int getFillColor() throws RemoteException;

    void setPoints(List<LatLng> points) throws RemoteException;

    List<LatLng> getPoints() throws RemoteException;

    void setHoles(List<? extends List<LatLng>> holes) throws RemoteException;

    List<List<LatLng>> getHoles() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    void setGeodesic(boolean geodesic) throws RemoteException;

    boolean isGeodesic() throws RemoteException;
}
