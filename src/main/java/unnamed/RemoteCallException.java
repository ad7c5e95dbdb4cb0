package unnamed;

import android.os.RemoteException;

/**
 * Unchecked exception that keeps a RemoteException as its cause, letting the wrappers report
 * remote failures without checked throws.
 */
public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
