/*
 * Result carrying a PlayerBuffer, releasable through ReleasableResult.
 */
package unnamed;

public abstract interface PlayerSearchResult extends ReleasableResult, Result
{
  public abstract PlayerBuffer getPlayerBuffer();
}
