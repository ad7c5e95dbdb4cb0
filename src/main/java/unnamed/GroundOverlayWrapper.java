/*
 * Gives access to a ground overlay through one delegate, forwarding each getter, setter and remove
 * call straight to it and keeping no state of its own. Every checked RemoteException from the
 * delegate is rethrown as the unchecked RemoteCallException, so callers need no try blocks but
 * must expect that runtime exception from any method. Equality and hash code are also answered by
 * the delegate, so two wrappers compare equal when their delegates say so, not only when they are
 * the same Java object.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GroundOverlayWrapper {
    /**
     * Set once in the constructor and never replaced; every read goes back to it, so nothing here
     * can go stale.
     */
    private final com.google.android.gms.maps.model.internal.IGroundOverlayDelegate delegate;

    public GroundOverlayWrapper(com.google.android.gms.maps.model.internal.IGroundOverlayDelegate delegate) {
        // The delegate is stored after Preconditions.checkNotNull, and every method then calls it
        // without another null check.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void remove() {
        try {
            this.delegate.remove();
        } catch (RemoteException e) {
            // The RemoteException becomes the cause of the runtime exception, so the remote
            // failure still shows in the stack trace.
            throw new RemoteCallException(e);
        }
    }

    /**
     * Only a width is forwarded here; setWidthAndHeight below passes both values.
     */
    public void setDimensions(float width) {
        try {
            this.delegate.setDimensions(width);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setWidthAndHeight(float width, float height) {
        try {
            // Width and height go to the delegate's method a in that order.
            this.delegate.a(width, height);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setImage(BitmapDescriptorWrapper image) {
        try {
            // The delegate receives the image's remote object, not the wrapper; a null image
            // throws NullPointerException here, which is not turned into RemoteCallException.
            this.delegate.m(image.getRemoteObject());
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

    public void setPositionFromBounds(LatLngBounds bounds) {
        try {
            this.delegate.setPositionFromBounds(bounds);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public void setVisible(boolean flag) {
        try {
            this.delegate.setVisible(flag);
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

    public void setBearing(float bearing) {
        try {
            this.delegate.setBearing(bearing);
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

    public void setZIndex(float zIndex) {
        try {
            this.delegate.setZIndex(zIndex);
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

    public void setTransparency(float transparency) {
        try {
            this.delegate.setTransparency(transparency);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public float getHeight() {
        try {
            return this.delegate.getHeight();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Null and any object that is not a GroundOverlayWrapper are unequal without a remote
        // call.
        if (!(other instanceof GroundOverlayWrapper)) {
            return false;
        }
        try {
            // Equality is decided remotely by comparing this delegate with the other wrapper's
            // delegate.
            return this.delegate.equalsRemote(((GroundOverlayWrapper) other).delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public LatLngBounds getBounds() {
        try {
            return this.delegate.getBounds();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public float getBearing() {
        try {
            return this.delegate.getBearing();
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
            // The hash also comes from the delegate, which keeps it in line with the remote
            // equality used by equals.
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

    public float getTransparency() {
        try {
            return this.delegate.getTransparency();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
