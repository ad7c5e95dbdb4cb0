/*
 * Callback invoked with the identifiers or an error result when a request finishes.
 */
package unnamed;

public interface IdentifierListener {
	void onRequestStartupClientIdentifierComplete(ClientIdentifiers result);
}
