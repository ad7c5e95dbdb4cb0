/*
 * Reads the startup configuration XML with a pull parser into public fields: operator data,
 * feature flags from tags in the features section, and voice settings from a nested voice section.
 * parse walks the events, passes each start and end tag to the ServerConfig handler first and then
 * to the overrides here, and keeps each text event in the inherited text field for end tags to
 * read. The inherited parseSection decides which tags count. Feature tags need SECTION_FEATURES.
 * asr and logging need SECTION_VOICE, which a voice start tag enters and its end tag leaves.
 * isVisibleAtZoom answers from the inherited showIntervals map.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the startup configuration XML.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class GuidedDownloader extends ServerConfig {

    public static final String KEY_UUID = "uuid";
    public static final String KEY_NEWS_ID = "newsid";
    public static final String LAYER_SEMAPHORES = "semaphores";
    public static final String LAYER_USERPOI = "userpoi";
    public static final String LAYER_SCALELINE = "scaleline";
    public static final String LAYER_CLUBUSERS = "clubusers";

    public static final String INTERVAL_SEMAPHORES_ZOOM_MIN = "showinterval_semaphores_zoom_min";

    public static final String INTERVAL_SEMAPHORES_ZOOM_MAX = "showinterval_semaphores_zoom_max";

    public static final String INTERVAL_USERPOI_ZOOM_MIN = "showinterval_userpoi_zoom_min";

    public static final String INTERVAL_USERPOI_ZOOM_MAX = "showinterval_userpoi_zoom_max";

    public static final String INTERVAL_SCALELINE_ZOOM_MIN = "showinterval_scaleline_zoom_min";

    public static final String INTERVAL_SCALELINE_ZOOM_MAX = "showinterval_scaleline_zoom_max";


    public static final String SERVICE_USERPOI_VOTE = "userpoivote";
    public static final String SERVICE_SEARCH = "search";
    public static final String SERVICE_USERPOI_CATS = "userpoicats";
    public static final String SERVICE_USERPOI_GET = "userpoiget";
    public static final String SERVICE_USERPOI_ICON_GET = "userpoiiconget";
    public static final String SERVICE_USERPOI_SEND = "userpoisend";
    public static final String SERVICE_OAUTH = "oauth";
    public static final String SERVICE_CLUB_LIST = "clublist";
    public static final String SERVICE_CLUB_USERS = "clubusers";
    public static final String SERVICE_USER_PREFS = "userprefs";
    public static final String SERVICE_MEGAFON = "megafon";
    public static final String SERVICE_MTS = "mts";
    public static final String SERVICE_VOICE = "voice";
    public static final String SERVICE_GPS_BUSSES = "gpsbusses";
    public static final String SERVICE_STATION_CARD = "stationcard";
    public static final String SERVICE_MTS_FEEDBACK = "mtsfeedback";

    public static final String TAG_OPERATOR = "operator";
    public static final String TAG_OPERATOR_BRANDING = "operator_branding";
    public static final String TAG_OPERATOR_FREE_TRAFFIC = "operator_free_traffic";
    public static final String TAG_OPERATOR_LBS = "operator_lbs";
    public static final String TAG_OPERATOR_PORTAL = "operator_portal";
    public static final String TAG_CACHE_DOWNLOAD = "cachedownload";
    public static final String TAG_USERPOI = "userpoi";
    public static final String TAG_VOICE = "voice";
    public static final String TAG_ASR = "asr";
    public static final String TAG_LOGGING = "logging";
    public static final String TAG_AUTH = "auth";
    public static final String TAG_CLUBS = "clubs";
    public static final String TAG_NAVI_ROUTES = "navi_routes";

    // Evaluates to 10 and is compared with the inherited parseSection to accept feature tags.
    private static final int SECTION_FEATURES = 2 * 5;

    // Evaluates to 12; entered on a voice start tag within the features section and left on any
    // voice end tag.
    private static final int SECTION_VOICE = SECTION_FEATURES + 2;

    public boolean semaphoresEnabled = true;
    public int semaphoresRefreshSec = 30;
    public int semaphoresIntervalSec = 120;
    public int semaphoresMaxIntervalSec = 600;

    public boolean userPoiVisible = true;
    public int userPoiMinInterval = 5;

    public int scaleLineIntervalSec = 120;
    public int scaleLineMaxIntervalSec = 600;

    // Set from the msisdn attribute of an operator tag in any section.
    public String msisdn;

    // These start false or zero and change only on their feature tag; the tag's presence alone
    // sets its flag true.
    public boolean brandingEnabled;
    public int brandingTimeout;
    public boolean freeTrafficEnabled;
    public boolean lbsEnabled;
    public String lbsMenuName;
    public boolean portalEnabled;
    public String portalUrl;
    public String operatorPhone;

    // Only an enabled attribute of 1 makes these true; another number sets false.
    public boolean cacheDownloadEnabled = false;
    public boolean userPoiEnabled = false;

    public boolean authEnabled = false;

    public boolean clubsEnabled = false;

    public boolean naviRoutesEnabled = false;

    // Replaced by the text of the asr and logging end tags inside the voice section.
    public String asrMode = "default";

    public String loggingMode = "disabled";

    public boolean updateRequired;
    public int mapType;
    public int layerType;
    public int regionId;
    public boolean trafficEnabled;



    private int pendingMode;
    private String lastSource;


    // Starting values before parse runs; defaultLat, defaultLon and defaultZoom are inherited
    // fields.
    public GuidedDownloader() {
        updateRequired = false;
        defaultLat = 55.754039;
        defaultLon = 37.6190485;
        defaultZoom = 12;
        mapType = 1;
        layerType = 1;
        regionId = -1;
        trafficEnabled = false;
    }

    // Returns true only once END_DOCUMENT is reached; any Throwable is printed and gives false,
    // and fields set before the failure keep their values.
    @Override
    public boolean parse(InputStream in) {

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser xpp = factory.newPullParser();

            // A null encoding lets the parser detect the encoding from the input.
            xpp.setInput(in, null);
            int eventType = xpp.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        parseStartTag(xpp);

                        break;

                    case XmlPullParser.END_TAG:

                        parseEndTag(xpp);

                        break;

                    // next() also reports whitespace between tags as TEXT, so text holds whatever
                    // text event came last; for <asr>on</asr> it is on when the asr end tag
                    // arrives.
                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;
                }

                eventType = xpp.next();

            }

            return true;

        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            // The stream is closed on success and failure alike; an error while closing is
            // ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return false;
    }

    @Override
    public void parseStartTag(XmlPullParser xpp) {

        // Superclass handling runs first, so it sees each tag before the checks below.
        super.parseStartTag(xpp);

        final String name = xpp.getName();

        // operator matches in any section; all other tags below require parseSection to equal
        // SECTION_FEATURES.
        if (name.equals(TAG_OPERATOR)) {
            msisdn = xpp.getAttributeValue(null, "msisdn");

        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_OPERATOR_BRANDING)) {
            brandingEnabled = true;
            try {
                // A missing or non-numeric timeout leaves brandingTimeout at its prior value while
                // brandingEnabled is already true.
                brandingTimeout = Integer.parseInt(xpp.getAttributeValue(null, "timeout"));
            } catch (Exception e) {
            }

        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_OPERATOR_FREE_TRAFFIC)) {
            freeTrafficEnabled = true;

        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_OPERATOR_LBS)) {
            lbsEnabled = true;
            lbsMenuName = xpp.getAttributeValue(null, "menu_name");

        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_OPERATOR_PORTAL)) {
            portalEnabled = true;
            portalUrl = xpp.getAttributeValue(null, "url");

        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_CACHE_DOWNLOAD)) {
            try {
                // Example: enabled="1" gives true and "0" gives false; a missing attribute makes
                // parseInt throw NumberFormatException, which is logged and leaves the flag
                // unchanged.
                this.cacheDownloadEnabled = Integer.parseInt(xpp.getAttributeValue(null, "enabled")) == 1;
            } catch (NumberFormatException e) {
                Log.e("MapsStartupXml", "parse cachedownload feature", e);
            }
        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_USERPOI)) {
            try {
                this.userPoiEnabled = Integer.parseInt(xpp.getAttributeValue(null, "enabled")) == 1;
            } catch (NumberFormatException e) {
                Log.e("MapsStartupXml", "parse userpoi feature", e);
            }
        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_VOICE)) {
            // From here asr and logging end tags are read and further feature tags are ignored
            // until the voice end tag.
            parseSection = SECTION_VOICE;
        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_AUTH)) {
            // Nothing catches here, so a missing or non-numeric enabled on auth or clubs ends
            // parse with false.
            this.authEnabled = Integer.parseInt(xpp.getAttributeValue(null, "enabled")) == 1;
        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_CLUBS)) {
            this.clubsEnabled = Integer.parseInt(xpp.getAttributeValue(null, "enabled")) == 1;
        } else if (parseSection == SECTION_FEATURES
                && name.equals(TAG_NAVI_ROUTES)) {
            try {
                this.naviRoutesEnabled = Integer.parseInt(xpp.getAttributeValue(null, "enabled")) == 1;
            } catch (NumberFormatException e) {
                Log.e("MapsStartupXml", "parse routeguidance feature", e);
            }
        }
    }

    @Override
    public void parseEndTag(XmlPullParser xpp) {

        super.parseEndTag(xpp);

        String name = xpp.getName();

        // operatorPhone takes the last text event before the operator end tag, so
        // <operator>X</operator> gives X.
        if (name.equals(TAG_OPERATOR)) {
            operatorPhone = text;
        } else if (name.equals(TAG_VOICE)) {
            // Any voice end tag restores SECTION_FEATURES, whatever parseSection held.
            parseSection = SECTION_FEATURES;
        } else if (parseSection == SECTION_VOICE
                && name.equals(TAG_ASR)) {
            // asr and logging are read on their end tag, when text holds their content.
            this.asrMode = text;
        } else if (parseSection == SECTION_VOICE
                && name.equals(TAG_LOGGING)) {
            this.loggingMode = text;
        }
    }

    @Override
    public boolean isVisibleAtZoom(String layerId, int zoom) {
        IntPair range = showIntervals.get(layerId);
        if (range != null) {
            // Bounds are inclusive: a range of 10 to 15 shows the layer at zooms 10 and 15 but not
            // at 16.
            return zoom >= range.first && zoom <= range.second;
        }
        return true; // without an interval the layer is always visible
    }
}
