/*
 * Presents DataHolder rows as GameRequest views and names "external_request_id" as the key column.
 * getEntry passes row and column unchanged to getRequest, which builds a new GameRequestRef over
 * the shared dataHolder on each call.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.GameRequestRef;

public final class GameRequestBuffer extends KeyedDataHolderBuffer {
    public GameRequestBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    protected Object getEntry(int row, int column) {
        return getRequest(row, column);
    }

    protected GameRequest getRequest(int row, int column) {
        return new GameRequestRef(dataHolder, row, column);
    }

    @Override
    protected String getKeyColumn() {
        return "external_request_id";
    }
}
