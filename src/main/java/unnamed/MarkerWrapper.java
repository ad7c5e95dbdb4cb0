/*
 * Gives access to a map marker through one delegate, forwarding position, title, snippet, icon,
 * anchors, rotation, alpha, flags and info-window calls to it. The wrapper holds no copy of any
 * value, so each getter reflects the delegate's current state. A checked RemoteException from any
 * call is rethrown as RemoteCallException, and equality and hash code come from the delegate.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerWrapper {
    /**
     * The only field; it is final, and all marker state lives behind it.
     */
    private final com.google.android.gms.maps.model.internal.IMarkerDelegate delegate;

    public MarkerWrapper(com.google.android.gms.maps.model.internal.IMarkerDelegate delegate) {
        // Stored after Preconditions.checkNotNull, so the methods below call it without further
        // checks.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void remove() {
        try {
            this.delegate.remove();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setRotation(float rotation) {
        try {
            this.delegate.setRotation(rotation);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Both anchor values are passed through unchanged and in the same order.
     */
    public void setAnchor(float anchorU, float anchorV) {
        try {
            this.delegate.setAnchor(anchorU, anchorV);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setIcon(BitmapDescriptorWrapper icon) {
        try {
            // The icon goes to the delegate's method n as its remote object; a null icon throws
            // NullPointerException before any remote call.
            this.delegate.n(icon.getRemoteObject());
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setPosition(LatLng position) {
        try {
            this.delegate.setPosition(position);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setTitle(String title) {
        try {
            this.delegate.setTitle(title);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setDraggable(boolean draggable) {
        try {
            this.delegate.setDraggable(draggable);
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

    public void setAlpha(float alpha) {
        try {
            this.delegate.setAlpha(alpha);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * The info-window anchor is forwarded as its own pair of values, separate from the marker
     * anchor set by setAnchor.
     */
    public void setInfoWindowAnchor(float anchorU, float anchorV) {
        try {
            this.delegate.setInfoWindowAnchor(anchorU, anchorV);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setSnippet(String snippet) {
        try {
            this.delegate.setSnippet(snippet);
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

    public LatLng getPosition() {
        try {
            return this.delegate.getPosition();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setFlat(boolean flat) {
        try {
            this.delegate.setFlat(flat);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public String getTitle() {
        try {
            return this.delegate.getTitle();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public String getSnippet() {
        try {
            return this.delegate.getSnippet();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        // False stays the result for null or any non-MarkerWrapper, with no remote call made.
        boolean z = false;
        if (other instanceof MarkerWrapper) {
            try {
                // Only here is the delegate asked to compare itself with the other marker's
                // delegate.
                z = this.delegate.equalsRemote(((MarkerWrapper) other).delegate);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
        return z;
    }

    public boolean isDraggable() {
        try {
            return this.delegate.isDraggable();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void showInfoWindow() {
        try {
            // Showing and hiding are both left to the delegate; isInfoWindowShown asks it again
            // instead of remembering these calls.
            this.delegate.showInfoWindow();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void hideInfoWindow() {
        try {
            this.delegate.hideInfoWindow();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            // The hash comes from the delegate, so it follows the same remote identity that equals
            // uses.
            return this.delegate.hashCodeRemote();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public boolean isInfoWindowShown() {
        try {
            return this.delegate.isInfoWindowShown();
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

    public boolean isFlat() {
        try {
            return this.delegate.isFlat();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public float getRotation() {
        try {
            return this.delegate.getRotation();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public float getAlpha() {
        try {
            return this.delegate.getAlpha();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
