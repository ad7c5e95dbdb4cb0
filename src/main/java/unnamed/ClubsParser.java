/*
 * Parses a downloaded XML club list, plain or gzip-compressed, into a token and a list of
 * ClubInfo. handleResponse accepts only a 200 response with a payload and picks the raw or GZIP
 * stream by inspecting the bytes. It then runs a three-state pull parser. Results live in fields
 * read through getToken and getClubs, so each successful parse replaces the previous list.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.utils.Utils;

public class ClubsParser {
    private static final String TAG_CLUBS = "clubs";
    private static final String TAG_CLUB = "club";

    /**
     * Parser states: before the root, inside the clubs root, inside one club element.
     */
    private static final int STATE_START = 0;
    private static final int STATE_CLUBS = 1;
    private static final int STATE_CLUB = 2;

    private static final String ATTR_TOKEN_RESULT = "token_result";
    private static final String ATTR_ID = "id";
    private static final String ATTR_VERSION = "version";
    private static final String ATTR_NAME = "name";

    /**
     * Read from the root's token_result attribute; it is 0 when that attribute is missing or not a
     * number.
     */
    private int token;
    /**
     * Null until a parse runs; recreated at the start of each parse.
     */
    private List<ClubInfo> clubs;

    private void parse(InputStream input) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(input, null);

        clubs = new ArrayList<ClubInfo>();

        // Tags are accepted only in the expected nesting: clubs at top level and club directly
        // inside clubs. Anything else, such as a second clubs root or a club inside a club, is
        // logged and ignored, but its child elements are still visited.
        for (int state = STATE_START, event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                final String name = parser.getName();
                final int row = parser.getLineNumber();
                if (state == STATE_START && name.equals(TAG_CLUBS)) {
                    state = STATE_CLUBS;
                    token = readIntAttribute(parser, name, ATTR_TOKEN_RESULT, 0);
                } else if (state == STATE_CLUBS && name.equals(TAG_CLUB)) {
                    state = STATE_CLUB;
                    int id = readIntAttribute(parser, name, ATTR_ID, 0);
                    readIntAttribute(parser, name, ATTR_VERSION, 0);
                    String cname = parser.getAttributeValue(null, ATTR_NAME);
                    clubs.add(new ClubInfo(id, cname));
                } else {
                    Log.d("***", row + ": unknown tag: " + name + " elemId=" + state);
                }
            }
            else if (event == XmlPullParser.END_TAG) {
                final String name = parser.getName();
                // Only the end of a club returns to the clubs state; the end of clubs is not
                // tracked.
                if (state == STATE_CLUB && name.equals(TAG_CLUB)) {
                    state = STATE_CLUBS;
                }
            }
        }
    }

    /**
     * Returns def when the attribute is absent, empty or not an integer; e.g. id="12" gives 12,
     * while id="x1" logs a warning and gives 0.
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

    public int getToken() {
        return token;
    }

    public List<ClubInfo> getClubs() {
        return clubs;
    }

    /**
     * Returns true only when parse finished without throwing; any Throwable, including gzip and
     * XML errors, is printed and yields false. The stream is closed in finally either way.
     */
    public boolean handleResponse(DownloadJob job, boolean needsGzip) {
        if (job.getResultCode() == 200 && job.getPayload() != null) {
            InputStream stream = new ByteArrayInputStream(job.getPayload());
            InputStream input = null;
            try {
                if (job.getPayload() != null) {
                    // Compression is detected from the payload's leading bytes.
                    if (Utils.isGzipped(job.getPayload()))
                        input = new GZIPInputStream(stream);
                    else
                        input = stream;

                    parse(input);
                }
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
