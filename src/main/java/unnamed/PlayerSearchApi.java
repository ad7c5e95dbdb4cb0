/*
 * Declares player search calls made through an ApiClient, plus the SEARCH_RESULTS_KEY constant.
 * Six methods return a PendingResult of PlayerSearchResult, and two of them take a count and a
 * flag together. The other three return a String, an Intent or a Player directly.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.games.Player;

public abstract interface PlayerSearchApi
{
  public static final String SEARCH_RESULTS_KEY = "player_search_results";

  public abstract String getSearchKey(ApiClient client);

  public abstract PendingResult<PlayerSearchResult> loadRecentPlayers(ApiClient client, int count);

  public abstract PendingResult<PlayerSearchResult> loadRecentPlayersFiltered(ApiClient client, int count, boolean flag);

  public abstract PendingResult<PlayerSearchResult> loadSearchResults(ApiClient client, int count);

  public abstract PendingResult<PlayerSearchResult> loadSearchResultsAll(ApiClient client, boolean flag);

  public abstract PendingResult<PlayerSearchResult> loadSearchResultsFiltered(ApiClient client, int count, boolean flag);

  public abstract PendingResult<PlayerSearchResult> searchByName(ApiClient client, String name);

  public abstract Intent getSearchIntent(ApiClient client);

  public abstract Player getSearchPlayer(ApiClient client);
}
