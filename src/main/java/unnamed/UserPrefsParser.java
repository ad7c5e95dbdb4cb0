/*
 * Turns a downloaded userprefs response into two ints. handleResponse checks the HTTP code and
 * payload, unzips gzipped bytes, and hands the stream to parse, which reads token_result and
 * status from each userprefs element. Callers read getResult and getStatusCode after a true
 * return; release sets both back to zero.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.utils.Utils;

/**
 * Pull parser for a userprefs response, the sibling of ClubsParser: a root element whose
 * token_result attribute is the result (2 = the token was accepted) and whose status attribute is
 * the status of the change (0 and 3 = saved, 1 and 2 = refused). The element and attribute names
 * other than token_result are not known from the first commit; they follow ClubsParser.
 */
public class UserPrefsParser {
    private static final String TAG_USERPREFS = "userprefs";

    private static final String ATTR_TOKEN_RESULT = "token_result";
    private static final String ATTR_STATUS = "status";

    private int result;
    private int statusCode;

    private void parse(InputStream input) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(input, null);

        // Walks every event to the end of the document; with several userprefs elements the last
        // one's values win, and other start tags are only logged.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                final String name = parser.getName();
                if (name.equals(TAG_USERPREFS)) {
                    // A missing, empty or non-numeric attribute yields 0.
                    result = readIntAttribute(parser, name, ATTR_TOKEN_RESULT, 0);
                    statusCode = readIntAttribute(parser, name, ATTR_STATUS, 0);
                } else {
                    Log.d("***", parser.getLineNumber() + ": unknown tag: " + name);
                }
            }
        }
    }

    /**
     * Returns def when the attribute is absent or empty; "2" gives 2, while "x" logs the failure
     * under tag.name and def comes back.
     */
    private static int readIntAttribute(XmlPullParser parser, String tag, String name, int def) {
        String value = parser.getAttributeValue(null, name);
        if (value != null && value.length() > 0) {
            try {
                def = Integer.parseInt(value);
            }
            catch (Exception e) {
                Log.w("***", tag + "." + name, e);
            }
        }
        return def;
    }

    public int getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Forgets the parsed values.
     */
    public void release() {
        result = 0;
        statusCode = 0;
    }

    /**
     * Only a 200 response with a payload is parsed; the gzip check on the payload bytes, not
     * needsGzip, picks the stream. Any throwable gives false, and fields are not reset first, so
     * earlier or partly set values stay.
     */
    public boolean handleResponse(DownloadJob job, boolean needsGzip) {
        if (job.getResultCode() == 200 && job.getPayload() != null) {
            InputStream stream = new ByteArrayInputStream(job.getPayload());
            InputStream input = null;
            try {
                if (Utils.isGzipped(job.getPayload()))
                    input = new GZIPInputStream(stream);
                else
                    input = stream;

                parse(input);
                return true;
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            finally {
                if (input != null)
                    try { input.close(); } catch (IOException e) {}
            }
        }

        return false;
    }
}
