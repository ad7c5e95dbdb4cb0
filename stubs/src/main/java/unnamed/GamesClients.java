package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

/**
 * Stand-in for the play-services client library's lookup of the games client connected through an
 * API client: only the members the unnamed/ files call.
 */
public final class GamesClients {

    private GamesClients() {
    }

    /**
     * Always null in this stub, unlike the library, which returns the connected games client.
     */
    public static GamesClientImpl getClient(ApiClient apiClient) {
        return null;
    }
}
