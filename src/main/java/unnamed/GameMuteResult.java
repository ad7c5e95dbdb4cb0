/*
 * Reads a status from a DataHolder and, when holder.g() is positive, the external_game_id and
 * muted values at position 0; otherwise the id is null and muted is false.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public final class GameMuteResult
  implements MuteResult
{
  private final String externalGameId;
  private final boolean muted;
  private final Status status;

  public GameMuteResult(DataHolder holder)
  {
    try
    {
      this.status = new Status(holder.e());
      if (holder.g() > 0)
      {
        this.externalGameId = holder.c("external_game_id", 0, 0);
        this.muted = holder.d("muted", 0, 0);
      }
      else
      {
        this.externalGameId = null;
        this.muted = false;
      }
    }
    finally
    {
      // Runs even when a read above throws, so holder.i() is called on every path.
      holder.i();
    }
  }

  @Override
  public final Status getStatus()
  {
    return this.status;
  }
}
