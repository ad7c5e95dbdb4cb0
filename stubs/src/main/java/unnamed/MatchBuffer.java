package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the play-services client library's buffer of turn-based matches: only the members
 * the unnamed/ files call.
 */
public final class MatchBuffer extends DataHolderBuffer {

    public MatchBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
