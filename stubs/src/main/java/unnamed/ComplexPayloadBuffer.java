package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the play-services client library's buffer of a games payload result: only the
 * members the unnamed/ files call.
 */
public final class ComplexPayloadBuffer extends DataHolderBuffer {

    public ComplexPayloadBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
