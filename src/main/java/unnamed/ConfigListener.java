package unnamed;

/**
 * Interface to receive a callback when the config settings are ready
 *
 */
public interface ConfigListener {
	/**
	 * Called once the server config has been parsed and is ready to read.
	 */
	void onConfigReady(ServerConfig config);
}
