package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

/**
 * Stand-in for the play-services client library's games service callback that notifies a listener:
 * only the members the unnamed/ files call.
 */
public abstract class ListenerCallback<L> {
    private final GamesClientImpl client;
    private final L listener;

    protected ListenerCallback(GamesClientImpl client, L listener) {
        this.client = client;
        this.listener = listener;
    }

    protected abstract void notifyListener(L listener);

    protected abstract void onRelease();
}
