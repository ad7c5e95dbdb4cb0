package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;
import com.google.android.gms.dynamic.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.internal.IGroundOverlayDelegate: only the members the unnamed/
 * files call. Each call is remote and may throw RemoteException.
 */
public interface IGroundOverlayDelegate {
    void remove() throws RemoteException;

    String getId() throws RemoteException;

    boolean equalsRemote(IGroundOverlayDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    void setDimensions(float width) throws RemoteException;

    void a(float width, float height) throws RemoteException;

    void m(e image) throws RemoteException;

    void setPosition(LatLng position) throws RemoteException;

    void setPositionFromBounds(LatLngBounds bounds) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setBearing(float bearing) throws RemoteException;

    float getBearing() throws RemoteException;

    LatLng getPosition() throws RemoteException;

    LatLngBounds getBounds() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    float getWidth() throws RemoteException;

    float getHeight() throws RemoteException;

    void setTransparency(float transparency) throws RemoteException;

    float getTransparency() throws RemoteException;
}
