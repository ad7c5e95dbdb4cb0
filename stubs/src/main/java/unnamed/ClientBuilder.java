package unnamed;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for the play-services client library's builder of an API client: only the members the
 * unnamed/ files call.
 */
public interface ClientBuilder<C, O> {

    int getPriority();

    C buildClient(Context context, Looper looper, ClientSettings clientSettings, O options,
            ConnectionCallbacks connectionCallbacks,
                    ConnectionFailedListener connectionFailedListener);
}
