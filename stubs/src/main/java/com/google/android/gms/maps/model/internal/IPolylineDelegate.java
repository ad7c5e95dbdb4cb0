/*
 * Unlike the play-services interface, this stub does not extend android.os.IInterface, so it has
 * no asBinder().
 */
package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.internal.IPolylineDelegate: only the members the unnamed/
 * files call. Each call is remote and may throw RemoteException.
 */
public interface IPolylineDelegate {
    void remove() throws RemoteException;

    String getId() throws RemoteException;

    boolean equalsRemote(IPolylineDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    void setWidth(float width) throws RemoteException;

    float getWidth() throws RemoteException;

    void setColor(int color) throws RemoteException;

    int getColor() throws RemoteException;

    void setPoints(List<LatLng> points) throws RemoteException;

    List<LatLng> getPoints() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    void setGeodesic(boolean geodesic) throws RemoteException;

    boolean isGeodesic() throws RemoteException;
}
