/*
 * Gives access to an indoor building through its delegate: the active level index, whether it is
 * underground, and its levels as IndoorLevelWrapper objects. Remote failures surface as
 * RemoteCallException, and equality and hash code are decided by the delegate.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IIndoorLevelDelegate;

import java.util.ArrayList;
import java.util.List;

public final class IndoorBuildingWrapper {
    private final com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate delegate;


    public IndoorBuildingWrapper(com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public int getActiveLevelIndex() {
        try {
            return this.delegate.getActiveLevelIndex();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Makes the same delegate call as getActiveLevelIndex, so both methods return the same value.
     */
    public int getActiveLevelIndexRaw() {
        try {
            return this.delegate.getActiveLevelIndex();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public List<IndoorLevelWrapper> getLevels() {
        try {
            List<IBinder> levels = this.delegate.getLevels();
            // A new list is built on every call, presized to the number of binders returned.
            List<IndoorLevelWrapper> list = new ArrayList<IndoorLevelWrapper>(levels.size());
            for (IBinder next : levels) {
                // Each binder becomes a level delegate through Stub.asInterface and is wrapped,
                // keeping the order the delegate gave.
                list.add(new IndoorLevelWrapper(IIndoorLevelDelegate.Stub.asInterface(next)));
            }
            return list;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public boolean isUnderground() {
        try {
            return this.delegate.isUnderground();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IndoorBuildingWrapper)) {
            return false;
        }
        try {
            return this.delegate.equalsRemote(((IndoorBuildingWrapper) other).delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            return this.delegate.hashCodeRemote();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
