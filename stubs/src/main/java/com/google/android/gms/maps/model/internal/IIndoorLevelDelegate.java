package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.internal.IIndoorLevelDelegate: only the members the unnamed/
 * files call. Each call is remote and may throw RemoteException.
 */
public interface IIndoorLevelDelegate {
    String getName() throws RemoteException;

    String getShortName() throws RemoteException;

    void activate() throws RemoteException;

    boolean equalsRemote(IIndoorLevelDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    abstract class Stub extends Binder implements IIndoorLevelDelegate {
        private static final String DESCRIPTOR =
                "com.google.android.gms.maps.model.internal.IIndoorLevelDelegate";

        /**
         * Remote binders give null here, not an AIDL proxy.
         */
        public static IIndoorLevelDelegate asInterface(IBinder binder) {
            return binder == null
                    ? null : (IIndoorLevelDelegate) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
