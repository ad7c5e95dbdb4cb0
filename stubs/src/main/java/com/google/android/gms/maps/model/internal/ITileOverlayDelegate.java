package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.internal.ITileOverlayDelegate: only the members the unnamed/
 * files call. Each call is remote and may throw RemoteException.
 */
public interface ITileOverlayDelegate {
    void remove() throws RemoteException;

    String getId() throws RemoteException;

    boolean equalsRemote(ITileOverlayDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void clearTileCache() throws RemoteException;

    void setFadeIn(boolean fadeIn) throws RemoteException;

    boolean getFadeIn() throws RemoteException;
}
