package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.GamesClientImpl;

/**
 * Stand-in for the play-services client library's games service callback that hands a DataHolder
 * to a listener: only the members the unnamed/ files call.
 */
public abstract class DataHolderCallback<L> {
    private final GamesClientImpl client;
    private final L listener;
    private final DataHolder holder;

    protected DataHolderCallback(GamesClientImpl client, L listener, DataHolder holder) {
        this.client = client;
        this.listener = listener;
        this.holder = holder;
    }

    protected abstract void onDataHolder(L listener, DataHolder holder);
}
