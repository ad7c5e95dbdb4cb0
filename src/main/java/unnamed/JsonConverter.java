/*
 * Single-method contract for turning a RequestRecord into a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonConverter {
	JSONObject convert(RequestRecord requestRecord);
}
