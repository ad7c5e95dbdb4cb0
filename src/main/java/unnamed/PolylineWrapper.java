/*
 * Gives access to a map polyline through one delegate, forwarding points, width, color, z-index,
 * visibility, geodesic mode and removal, and returning the delegate's values from each getter. Any
 * RemoteException is rethrown as the unchecked RemoteCallException, and equality and hash code are
 * decided by the delegate.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.internal.IPolylineDelegate;

import java.util.List;

public final class PolylineWrapper {
    /**
     * Final and set once; every getter reads through it, so there is no cached copy to get out of
     * sync.
     */
    private final IPolylineDelegate delegate;

    public PolylineWrapper(IPolylineDelegate delegate) {
        // The delegate is stored after Preconditions.checkNotNull, so every method uses it without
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

    public void setWidth(float width) {
        try {
            this.delegate.setWidth(width);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setColor(int color) {
        try {
            this.delegate.setColor(color);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setPoints(List<LatLng> points) {
        try {
            // The points are handed over as given; this wrapper does not validate or copy them.
            this.delegate.setPoints(points);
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

    public String getId() {
        try {
            return this.delegate.getId();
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

    public void setGeodesic(boolean geodesic) {
        try {
            this.delegate.setGeodesic(geodesic);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public List<LatLng> getPoints() {
        try {
            // Returns whatever list the delegate gives back, unchanged.
            return this.delegate.getPoints();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public float getWidth() {
        try {
            return this.delegate.getWidth();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public int getColor() {
        try {
            return this.delegate.getColor();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-PolylineWrapper argument returns false before any remote call.
        if (!(obj instanceof PolylineWrapper)) {
            return false;
        }
        try {
            // Two wrappers are equal when their delegates report equal.
            return this.delegate.equalsRemote(((PolylineWrapper) obj).delegate);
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

    public boolean isGeodesic() {
        try {
            return this.delegate.isGeodesic();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            // The hash is fetched remotely and matches the delegate-based equality.
            return this.delegate.hashCodeRemote();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
