/*
 * Callbacks for a loaded GameRequest and for the id of a removed request.
 */
package unnamed;

import com.google.android.gms.games.request.GameRequest;

public interface RequestListener {
    void onRequestLoaded(GameRequest request);
    void onRequestRemoved(String requestId);
}
