package unnamed;

import com.google.android.gms.dynamic.e;

/**
 * Stand-in for the play-services client library's bitmap descriptor of the maps model (a wrapped
 * remote object): only the members the unnamed/ files call.
 */
public final class BitmapDescriptorWrapper {
    private final e remoteObject;

    public BitmapDescriptorWrapper(e remoteObject) {
        this.remoteObject = remoteObject;
    }

    public e getRemoteObject() {
        return remoteObject;
    }
}
