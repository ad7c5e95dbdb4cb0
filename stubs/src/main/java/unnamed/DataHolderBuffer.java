package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the play-services client library's buffer over the rows of a DataHolder: only the
 * members the unnamed/ files call.
 */
public class DataHolderBuffer {
    protected final DataHolder dataHolder;

    public DataHolderBuffer(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    public int getCount() {
        return dataHolder == null ? 0 : dataHolder.g();
    }

    public Object getItem(int position) {
        return null;
    }

    public void release() {
        if (dataHolder != null) {
            dataHolder.i();
        }
    }
}
