/*
 * Holds two strings and a boolean for a snapshot-buffer call in fields. doExecute passes them to
 * the client in that order.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class SnapshotBufferArgsCallback extends SnapshotBufferCallback
{
  String snapshotId;
  String uniqueName;
  boolean flag;

  @Override
  protected void doExecute(GamesClientImpl paramGamesClientImpl)
  {
    paramGamesClientImpl.c(this, this.snapshotId, this.uniqueName, this.flag);
  }
}
