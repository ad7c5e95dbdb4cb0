/*
 * Builds a Status from a bare status code, and getSnapshotId returns the accompanying string, so
 * the snapshot id is whatever the creator passed as statusMessage.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class DeleteSnapshotResultImpl
  implements DeleteSnapshotResult
{
  private final Status status;
  private final String statusMessage;

  public DeleteSnapshotResultImpl(int statusCode, String statusMessage)
  {
    this.status = new Status(statusCode);
    this.statusMessage = statusMessage;
  }

  @Override
  public final String getSnapshotId()
  {
    return this.statusMessage;
  }

  @Override
  public final Status getStatus()
  {
    return this.status;
  }
}
