/*
 * Describes a body to send: its content type, extra header strings and an input stream.
 */
package unnamed;

import java.io.InputStream;

public interface ContentSource {
	String getContentType();
	String[] getHeaders();
	InputStream openStream();
}
