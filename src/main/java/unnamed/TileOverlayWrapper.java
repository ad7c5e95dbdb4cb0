/*
 * Gives access to a tile overlay through one delegate, forwarding z-index, visibility, fade-in,
 * tile-cache clearing and removal, and returning the delegate's values from each getter. Every
 * RemoteException is rethrown as RemoteCallException, and equality and hash code are decided by
 * the delegate rather than by Java object identity.
 */
package unnamed;

import android.os.RemoteException;

public final class TileOverlayWrapper {
    /**
     * Set once in the constructor; the wrapper keeps no other state.
     */
    private final com.google.android.gms.maps.model.internal.ITileOverlayDelegate delegate;

    public TileOverlayWrapper(com.google.android.gms.maps.model.internal.ITileOverlayDelegate delegate) {
        // The delegate is stored after Preconditions.checkNotNull, so the methods call it without
        // checking.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void remove() {
        try {
            this.delegate.remove();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setZIndex(float zIndex) {
        try {
            this.delegate.setZIndex(zIndex);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setVisible(boolean visible) {
        try {
            this.delegate.setVisible(visible);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void clearTileCache() {
        try {
            // Clearing the cache is done entirely by the delegate; the wrapper holds no tiles.
            this.delegate.clearTileCache();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setFadeIn(boolean fadeIn) {
        try {
            this.delegate.setFadeIn(fadeIn);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public String getId() {
        try {
            return this.delegate.getId();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public float getZIndex() {
        try {
            return this.delegate.getZIndex();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public boolean isVisible() {
        try {
            return this.delegate.isVisible();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-TileOverlayWrapper argument returns false with no remote call.
        if (!(obj instanceof TileOverlayWrapper)) {
            return false;
        }
        try {
            // Equality is decided by comparing the two delegates remotely.
            return this.delegate.equalsRemote(((TileOverlayWrapper) obj).delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public boolean getFadeIn() {
        try {
            return this.delegate.getFadeIn();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            // The hash comes from the delegate, matching the remote equality in equals.
            return this.delegate.hashCodeRemote();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
