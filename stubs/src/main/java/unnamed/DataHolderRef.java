package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the play-services client library's view of one row of a DataHolder: only the
 * members the unnamed/ files call.
 */
public abstract class DataHolderRef {
    protected final DataHolder dataHolder;
    protected final int row;

    public DataHolderRef(DataHolder dataHolder, int row) {
        this.dataHolder = dataHolder;
        this.row = row;
    }
}
