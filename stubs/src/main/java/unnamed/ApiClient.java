package unnamed;

/**
 * Stand-in for the play-services client library's API client (what its callers name
 * unnamed.ApiClient): only the members the unnamed/ files call. It runs the calls given to it.
 */
public interface ApiClient {

    PendingResult enqueue(PendingResult call);

    PendingResult execute(PendingResult call);
}
