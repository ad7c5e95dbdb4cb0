package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the play-services client library's buffer of players: only the members the unnamed/
 * files call.
 */
public final class PlayerBuffer extends DataHolderBuffer {

    public PlayerBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
