/*
 * Converts cache entries to and from JSON: parse with a context, normalize raw JSON, and serialize
 * an entry back.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface CacheEntryCodec {

    CacheEntry parseEntry(ParseContext context, JSONObject obj) throws JSONException;
    
    JSONObject normalize(JSONObject obj) throws JSONException;
    
    JSONObject serialize(CacheEntry entry) throws JSONException;
}
