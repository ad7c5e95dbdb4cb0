/*
 * Holds a Status and a string; getMatchId returns that string as given, so the match id is
 * whatever the creator passed as statusMessage.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusMessageResult
  implements MatchIdResult
{
  private final Status status;
  private final String statusMessage;

  public StatusMessageResult(Status status, String statusMessage)
  {
    this.status = status;
    this.statusMessage = statusMessage;
  }

  @Override
  public final String getMatchId()
  {
    return this.statusMessage;
  }

  @Override
  public final Status getStatus()
  {
    return this.status;
  }
}
