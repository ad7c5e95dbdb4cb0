/*
 * Callback pair receiving either a token string or a map of string values.
 */
package unnamed;

import java.util.Map;

public interface ValueListener {
    void onTokenReceived(String token);
    void onValuesReceived(Map<String, String> values);
}
