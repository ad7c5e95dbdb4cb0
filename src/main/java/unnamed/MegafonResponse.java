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
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.branding.megafon.MegafonContact;
import ru.yandex.yandexmapt.branding.megafon.MegafonContactCoord;

/**
 * Pull parser for an answer of the locator service to a job made by
 * {@link LbsRequestFactory#createMegafonJob}. The answer is one XML document; every child
 * element is optional and each job type reads only its own:
 * <pre>
 * &lt;response status="0" wait="0"&gt;
 *   &lt;message&gt;text shown to the user&lt;/message&gt;
 *   &lt;text&gt;SMS prompt (16)&lt;/text&gt;
 *   &lt;msisdn&gt;79001234567&lt;/msisdn&gt;                  (18: the signed-in phone)
 *   &lt;requests_left&gt;10&lt;/requests_left&gt;              (18, 22, 25)
 *   &lt;request_cost&gt;5&lt;/request_cost&gt;                 (18)
 *   &lt;url&gt;http://...&lt;/url&gt;                            (23: page opened after sign-out)
 *   &lt;new_nick&gt;Nick&lt;/new_nick&gt;                        (20)
 *   &lt;contact id="1" msisdn="79007654321" nick="Nick" authorized="1"
 *            lat="0" lon="0" rlat="0" rlon="0" date=""/&gt;  (19: one per contact; 24: the added one)
 *   &lt;coordinates lat="55.75" lon="37.61" rlat="55.76" rlon="37.62"&gt;text&lt;/coordinates&gt; (22, 25)
 * &lt;/response&gt;
 * </pre>
 * status is 0 on success, positive for a success with a message, negative for an error (the
 * codes of MegafonNavigatorDialog.handleDownloadError); wait="1" answers a locate (22) whose
 * position is not known yet, and the app then polls with 25 until coordinates come.
 */
public class MegafonResponse {
    private static final String TAG_RESPONSE = "response";
    private static final String TAG_CONTACT = "contact";
    private static final String TAG_COORDINATES = "coordinates";

    private int statusCode;
    private boolean wait;
    private String message;
    private String text;
    private String msisdn;
    private String requestsLeft;
    private String requestCost;
    private String url;
    private String newNick;
    private final List<MegafonContact> contacts = new ArrayList<MegafonContact>();
    private MegafonContactCoord coordinates;

    /**
     * Fills the fields in one pass over the whole document. Elements match by name at any depth. A
     * repeated element keeps its last value, except contact, which adds one entry each time.
     */
    private void parse(InputStream input) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Names are compared as written, so a prefixed name such as m:contact falls to the
        // unknown-tag branch.
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        // A null encoding lets the parser take the encoding from the XML declaration or byte
        // order.
        parser.setInput(input, null);

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if (name.equals(TAG_RESPONSE)) {
                // A missing status reads as 0, that is success. A missing wait reads as not
                // waiting.
                statusCode = readIntAttribute(parser, name, "status", 0);
                wait = readIntAttribute(parser, name, "wait", 0) != 0;
            } else if (name.equals(TAG_CONTACT)) {
                // A missing id gives -1 and a missing authorized gives 0. A missing coordinate
                // reads as 0, so an absent point becomes 0,0, never null.
                contacts.add(new MegafonContact(
                        readIntAttribute(parser, name, "id", -1),
                        parser.getAttributeValue(null, "msisdn"),
                        parser.getAttributeValue(null, "nick"),
                        readIntAttribute(parser, name, "authorized", 0),
                        new GeoPoint(readDoubleAttribute(parser, name, "lat"), readDoubleAttribute(parser, name, "lon")),
                        new GeoPoint(readDoubleAttribute(parser, name, "rlat"), readDoubleAttribute(parser, name, "rlon")),
                        parser.getAttributeValue(null, "date")));
            } else if (name.equals(TAG_COORDINATES)) {
                coordinates = new MegafonContactCoord();
                // Attributes must be read before nextText, which moves the parser to the end tag.
                coordinates.lat = readDoubleAttribute(parser, name, "lat");
                coordinates.lon = readDoubleAttribute(parser, name, "lon");
                coordinates.rlat = readDoubleAttribute(parser, name, "rlat");
                coordinates.rlon = readDoubleAttribute(parser, name, "rlon");
                // nextText leaves the parser on the end tag, so the loop carries on after this
                // element. Child elements inside make it throw, and the whole parse then fails.
                coordinates.description = parser.nextText();
            } else if (name.equals("message")) {
                message = parser.nextText();
            } else if (name.equals("text")) {
                text = parser.nextText();
            } else if (name.equals("msisdn")) {
                msisdn = parser.nextText();
            } else if (name.equals("requests_left")) {
                requestsLeft = parser.nextText();
            } else if (name.equals("request_cost")) {
                requestCost = parser.nextText();
            } else if (name.equals("url")) {
                url = parser.nextText();
            } else if (name.equals("new_nick")) {
                newNick = parser.nextText();
            } else {
                // The unknown element is skipped, but the loop still visits its children.
                Log.d("***", parser.getLineNumber() + ": unknown tag: " + name);
            }
        }
    }

    /**
     * Missing, empty or non-numeric values return the default; a parse error is only logged.
     */
    private static int readIntAttribute(XmlPullParser parser, String tag, String name, int def) {
        String value = parser.getAttributeValue(null, name);
        if (value != null && value.length() > 0) {
            try {
                // A value out of int range, such as "3000000000", also keeps the default.
                def = Integer.parseInt(value);
            }
            catch (Exception e) {
                Log.w("***", tag + "." + name, e);
            }
        }
        return def;
    }

    private static double readDoubleAttribute(XmlPullParser parser, String tag, String name) {
        String value = parser.getAttributeValue(null, name);
        // Missing, empty or non-numeric values read as 0.
        double result = 0;
        if (value != null && value.length() > 0) {
            try {
                result = Double.parseDouble(value);
            }
            catch (Exception e) {
                Log.w("***", tag + "." + name, e);
            }
        }
        return result;
    }

    /**
     * Parses the body of an HTTP 200 answer (unzipped first when its bytes test as gzip). Returns
     * false only when such a body does not parse, which asks the downloader for another attempt;
     * any other answer is left to the caller, who reads job.getResultCode() and job.getPayload(). The failed flag is
     * not consulted.
     */
    public boolean handleDownload(DownloadJob job, boolean failed) {
        // Any other code, or a null payload, returns true without parsing. The fields then keep
        // their defaults: status 0, no contacts, coordinates null.
        if (job.getResultCode() == 200 && job.getPayload() != null) {
            InputStream stream = new ByteArrayInputStream(job.getPayload());
            InputStream input = null;
            try {
                // The check looks at the payload bytes, not at an HTTP header.
                if (Utils.isGzipped(job.getPayload()))
                    input = new GZIPInputStream(stream);
                else
                    input = stream;

                parse(input);
            }
            catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
            finally {
                // Closing the gzip stream also closes the byte stream under it.
                if (input != null)
                    try { input.close(); } catch (IOException e) {}
            }
        }
        return true;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getRequestsLeft() {
        return requestsLeft;
    }

    public String getRequestCost() {
        return requestCost;
    }

    public String getUrl() {
        return url;
    }

    public List<MegafonContact> getContacts() {
        // This is the internal list itself, in document order.
        return contacts;
    }

    /**
     * The phone of the first contact element, or null without one.
     */
    public String getContactMsisdn() {
        return contacts.isEmpty() ? null : contacts.get(0).getTitle();
    }

    /**
     * The nick of the first contact element, or null without one.
     */
    public String getContactNick() {
        return contacts.isEmpty() ? null : contacts.get(0).getAddress();
    }

    public String getNewNick() {
        return newNick;
    }

    /**
     * Null until the answer holds a coordinates element.
     */
    public MegafonContactCoord getCoordinates() {
        return coordinates;
    }

    public boolean isWait() {
        return wait;
    }
}
