/*
 * Indexes a DataHolder as SnapshotMetadata views. getItem forwards to getSnapshotMetadata, which
 * wraps the buffer's dataHolder and the given position in a new SnapshotMetadataRef on every call.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataRef;

public final class SnapshotMetadataBuffer extends DataHolderBuffer {
    public SnapshotMetadataBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public SnapshotMetadata getSnapshotMetadata(int position) {
        return new SnapshotMetadataRef(dataHolder, position);
    }

    @Override
    public Object getItem(int position) {
        return getSnapshotMetadata(position);
    }
}
