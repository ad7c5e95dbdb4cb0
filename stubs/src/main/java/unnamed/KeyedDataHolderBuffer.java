package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the play-services client library's buffer whose entries are the rows of a
 * DataHolder grouped by a key column: only the members the unnamed/ files call.
 */
public abstract class KeyedDataHolderBuffer extends DataHolderBuffer {

    protected KeyedDataHolderBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /**
     * Here the position is taken as the row and the count is always 1; the library maps a position
     * to the first row of its key group and that group's row count.
     */
    public Object get(int position) {
        return getEntry(position, 1);
    }

    protected abstract Object getEntry(int row, int count);

    protected abstract String getKeyColumn();
}
