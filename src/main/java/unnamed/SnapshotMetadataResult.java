/*
 * Keeps the first snapshot metadata row of a DataHolder as a SnapshotMetadataEntity, or null when
 * the buffer is empty. The entity is built inside try, so the finally block releases the
 * SnapshotMetadataBuffer after the entity exists, and also when its construction throws.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;

public final class SnapshotMetadataResult extends DataHolderBase
  implements SnapshotMetadataResult2
{
  private final SnapshotMetadata snapshotMetadata;

  public SnapshotMetadataResult(DataHolder holder)
  {
    super(holder);
    SnapshotMetadataBuffer buffer = new SnapshotMetadataBuffer(holder);
    try
    {
      if (buffer.getCount() > 0)
        this.snapshotMetadata = new SnapshotMetadataEntity(buffer.getSnapshotMetadata(0));
      else
        this.snapshotMetadata = null;
    }
    finally
    {
      buffer.release();
    }
  }

  @Override
  public final SnapshotMetadata getSnapshotMetadata()
  {
    return this.snapshotMetadata;
  }
}
