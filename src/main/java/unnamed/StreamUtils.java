/*
 * Reads a whole stream as text line by line, decoding with the platform default charset.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

	private static final String TAG = StreamUtils.class.getSimpleName();

	private StreamUtils() {
	}

	public static final String readAll(final InputStream inputStream) {

		final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		final StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = br.readLine()) != null) {
				// Every line, including the last, gets a separator appended, so "a\nb" becomes
				// "a", sep, "b", sep. An IOException stops reading and returns what was collected
				// so far.
				sb.append(line).append(StringListUtils.LINE_SEPARATOR);
			}
		} catch (final IOException e) {
			/* NOP */
		}

		return sb.toString();
	}
}
