/*
 * Lets callers obtain a ServerConfig instance through its getConfig method.
 */
package unnamed;

public interface ConfigProvider {
	ServerConfig getConfig();
}
