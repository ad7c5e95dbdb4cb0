/*
 * Wraps a single indoor level's delegate, forwarding the name and short-name lookups and
 * activation, and rethrowing RemoteException as RemoteCallException.
 * IndoorBuildingWrapper.getLevels creates one of these for each binder the building returns.
 */
package unnamed;

import android.os.RemoteException;

public final class IndoorLevelWrapper {
    private final com.google.android.gms.maps.model.internal.IIndoorLevelDelegate delegate;

    public IndoorLevelWrapper(com.google.android.gms.maps.model.internal.IIndoorLevelDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public String getName() {
        try {
            return this.delegate.getName();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public String getShortName() {
        try {
            return this.delegate.getShortName();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void activate() {
        try {
            // The delegate performs the activation; this wrapper does not record which level is
            // active.
            this.delegate.activate();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IndoorLevelWrapper)) {
            return false;
        }
        try {
            // Wrappers created by separate getLevels calls are still equal when their delegates
            // report equal.
            return this.delegate.equalsRemote(((IndoorLevelWrapper) other).delegate);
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
