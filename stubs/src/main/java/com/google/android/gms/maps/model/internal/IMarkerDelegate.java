package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;
import com.google.android.gms.dynamic.e;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.internal.IMarkerDelegate: only the members the unnamed/ files
 * call. Each call is remote and may throw RemoteException.
 */
public interface IMarkerDelegate {
    void remove() throws RemoteException;

    String getId() throws RemoteException;

    boolean equalsRemote(IMarkerDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    void setRotation(float rotation) throws RemoteException;

    float getRotation() throws RemoteException;

    void setAnchor(float anchorU, float anchorV) throws RemoteException;

    void n(e icon) throws RemoteException;

    void setPosition(LatLng position) throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setTitle(String title) throws RemoteException;

    String getTitle() throws RemoteException;

    void setSnippet(String snippet) throws RemoteException;

    String getSnippet() throws RemoteException;

    void setDraggable(boolean draggable) throws RemoteException;

    boolean isDraggable() throws RemoteException;

    void setAlpha(float alpha) throws RemoteException;

    float getAlpha() throws RemoteException;

    void setInfoWindowAnchor(float anchorU, float anchorV) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setFlat(boolean flat) throws RemoteException;

    boolean isFlat() throws RemoteException;

    void showInfoWindow() throws RemoteException;

    void hideInfoWindow() throws RemoteException;

    boolean isInfoWindowShown() throws RemoteException;
}
