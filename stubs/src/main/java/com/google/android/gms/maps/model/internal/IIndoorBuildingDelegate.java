package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.RemoteException;
import java.util.List;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate: only the members the
 * unnamed/ files call. Each call is remote and may throw RemoteException.
 */
public interface IIndoorBuildingDelegate {
    int getActiveLevelIndex() throws RemoteException;

    List<IBinder> getLevels() throws RemoteException;

    boolean isUnderground() throws RemoteException;

    boolean equalsRemote(IIndoorBuildingDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;
}
