/*
 * Builds its Status from a status code and keeps a game id and a muted flag alongside it;
 * getStatus is the only accessor it defines.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class ExternalGameResult
  implements MuteResult
{
  private final Status status;
  private final String externalGameId;
  private final boolean muted;

  public ExternalGameResult(int statusCode, String externalGameId, boolean muted)
  {
    this.status = new Status(statusCode);
    this.externalGameId = externalGameId;
    this.muted = muted;
  }

  @Override
  public final Status getStatus()
  {
    return this.status;
  }
}
