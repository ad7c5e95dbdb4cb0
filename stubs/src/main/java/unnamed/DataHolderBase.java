package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Stand-in for the play-services client library's result over a DataHolder (its status is the
 * holder's status code; release closes the holder), which also answers getMatch for a turn-based
 * result (the holder's rows are not read, so there is no match): only the members the unnamed/
 * files call.
 */
public abstract class DataHolderBase implements ReleasableResult {
    protected final DataHolder dataHolder;
    private final Status status;

    protected DataHolderBase(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
        this.status = new Status(dataHolder.e());
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void release() {
        dataHolder.i();
    }

    public TurnBasedMatch getMatch() {
        return null;
    }
}
