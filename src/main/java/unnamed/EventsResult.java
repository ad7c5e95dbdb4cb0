/*
 * Result carrying an EventBuffer, releasable through ReleasableResult.
 */
package unnamed;

public abstract interface EventsResult extends ReleasableResult, Result
{
  public abstract EventBuffer getEventBuffer();
}
