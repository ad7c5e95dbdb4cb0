/*
 * Gives access to a map polygon through one delegate, forwarding outline points, holes, stroke and
 * fill settings, z-index, visibility, geodesic mode and removal. Getters return whatever the
 * delegate returns and setters pass their arguments unchanged, so the wrapper stores nothing
 * itself. Each checked RemoteException is rethrown as RemoteCallException, and equality and hash
 * code are answered by the delegate.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PolygonWrapper {
    /**
     * The only state; it is fixed in the constructor and shared by every method.
     */
    private final com.google.android.gms.maps.model.internal.IPolygonDelegate delegate;


    public PolygonWrapper(com.google.android.gms.maps.model.internal.IPolygonDelegate delegate) {
        // The delegate is stored after Preconditions.checkNotNull, so every method calls it
        // without checking.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void remove() {
        try {
            this.delegate.remove();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setStrokeWidth(float width) {
        try {
            this.delegate.setStrokeWidth(width);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setStrokeColor(int color) {
        try {
            this.delegate.setStrokeColor(color);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setPoints(List<LatLng> points) {
        try {
            // The point list is handed to the delegate as given, without a copy or check here.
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

    public void setFillColor(int color) {
        try {
            // The fill color is an int passed straight through, just like the stroke color in
            // setStrokeColor.
            this.delegate.setFillColor(color);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setHoles(List<? extends List<LatLng>> holes) {
        try {
            // Each hole is its own list of points; the outer list is passed as given.
            this.delegate.setHoles(holes);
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
            // Returns the delegate's list directly; the wrapper neither copies nor caches it.
            return this.delegate.getPoints();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public List<List<LatLng>> getHoles() {
        try {
            // The holes come back in the nested-list form the delegate returns.
            return this.delegate.getHoles();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public float getStrokeWidth() {
        try {
            return this.delegate.getStrokeWidth();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types are unequal without a remote call.
        if (!(obj instanceof PolygonWrapper)) {
            return false;
        }
        try {
            // Equality is decided by the delegates, not by comparing points or colors here.
            return this.delegate.equalsRemote(((PolygonWrapper) obj).delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public int getStrokeColor() {
        try {
            return this.delegate.getStrokeColor();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public int getFillColor() {
        try {
            return this.delegate.getFillColor();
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

    @Override
    public int hashCode() {
        try {
            // The hash comes from the delegate, consistent with the remote equality used in
            // equals.
            return this.delegate.hashCodeRemote();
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
}
