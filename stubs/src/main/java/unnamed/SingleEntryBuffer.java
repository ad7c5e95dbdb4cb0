package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the play-services client library's buffer of a games submit result: only the
 * members the unnamed/ files call.
 */
public final class SingleEntryBuffer extends DataHolderBuffer {

    public SingleEntryBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
