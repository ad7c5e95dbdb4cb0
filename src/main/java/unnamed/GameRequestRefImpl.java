/*
 * Row view that binds a DataHolder and a row index through DataHolderRef and declares nothing
 * else.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

public final class GameRequestRefImpl extends DataHolderRef implements GameRequestRef2 {
    public GameRequestRefImpl(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }
}
