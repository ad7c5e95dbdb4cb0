/*
 * Scans an XML response body for an error element and reports whether one was found. parseError
 * resets error, streams the job's payload through a pull parser with namespaces off, sets error to
 * 1 on any error start tag and keeps the text read inside that element in errorMessage. Callers
 * read both public fields after the call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.net.DownloadJob;

public class ErrorResponseParser {

	public int error;
	public String errorMessage;

	public boolean parseError(DownloadJob job) {
		error = 0;
		ByteArrayInputStream in = new ByteArrayInputStream(job.getPayload());
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			int eventType;
			int state = 0; // 1 - error
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("error".equals(name)) {
						error = 1;
						state = 1;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if ("error".equals(name)) {
						state = 0;
					}
				} else if (eventType == XmlPullParser.TEXT) {
					switch (state) {
					case 1:
						errorMessage = parser.getText();
						break;

					default:
						break;
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		// A parse failure is only printed, so a body that showed an error tag before breaking
		// still returns true.
		return error == 1;
	}

}
