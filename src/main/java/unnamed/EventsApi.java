/*
 * Declares event calls made through an ApiClient: incrementEvent returns nothing, while both load
 * methods return a PendingResult of EventsResult.
 */
package unnamed;

public abstract interface EventsApi
{
  public abstract void incrementEvent(ApiClient client, String eventId, int amount);

  public abstract PendingResult<EventsResult> loadEvents(ApiClient client, boolean flag);

  public abstract PendingResult<EventsResult> loadEventsByIds(ApiClient client, boolean flag, String... eventIds);
}
