/*
 * Holds server-supplied settings and fills them from an XML document with a pull parser. parse
 * walks the events, sends start tags to parseStartTag and end tags to parseEndTag, and keeps the
 * last text in text. Attribute values are taken at the start tag, while values carried as element
 * text are committed at the end tag. parseSection is state shared by the two handlers: certain
 * start tags open a section, child tags are only read while it matches, and the section's end tag
 * resets it. Most numeric fields keep their earlier values when an attribute is missing or
 * unparsable, because each parse has its own catch.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Container object for server config settings
 */
public class ServerConfig {
	
    /**
     * Set true by any error start tag and never cleared by parsing; it is separate from parse's
     * return value, which only reports exceptions.
     */
    public boolean hasError = false;
    /**
     * Holds a section constant while inside maps, features, query_hosts, objectshowintervals or
     * map_layers; it starts as 0, which equals STATE_NONE.
     */
    public int parseSection;
    public int currentAppVersion;
    public int minAppVersion;
    public String changelog;
    public String news;
    public String newsUrl;
    /**
     * Stays -1 unless a news tag carries a numeric id.
     */
    public int newsId = -1;
    public String uuid;
    public String uiActionsEvents;
    /**
     * Defaults for the network_scanner and traffic_collect tags; an enabled attribute of 2 sets
     * the flag false, since only the exact value 1 counts as enabled.
     */
    public boolean networkScannerEnabled = true;
    public int networkScanTimeout = 30;
    public int networkSendTimeout = 120;
    public int networkErrorTimeout = 600;
    public boolean trafficCollectEnabled = true;
    public int trafficScanTimeout = 5;
    public int trafficSendTimeout = 120;
    public int trafficErrorTimeout = 600;
    /**
     * Version from the last changes start tag, paired with its text when the end tag arrives; a
     * tag without a numeric version reuses the previous value.
     */
    private int changesVersion;
    /**
     * During parse, the text of the last text event is stored here
     */
    public String text;
    /**
     * Parallel lists filled by addChange: index i of each list describes the same changes element.
     */
    public final ArrayList<String> changeDescriptions;
    public final ArrayList<Integer> changeVersions;
    /**
     * Keyed by the interval tag's object attribute; a later interval for the same object replaces
     * the earlier one.
     */
    public final Map<String, IntPair> showIntervals;
    /**
     * Host text keyed by host type. As a Hashtable it rejects null keys and values, so a host
     * without a type attribute, or with no text event yet, throws a NullPointerException that
     * makes parse return false.
     */
    public final Hashtable<String, String> attributes;
    public double defaultLat;
    public double defaultLon;
    public int defaultZoom;
    public int openposSuccess;
    private String hostType;
    private byte[] payload;
    public byte[] rawData;
    public int currentMapVersion;
    public int minMapVersion;
    public int pendingState;
    public boolean handled;

    /**
     * Stores the caller's array itself, so later changes to it are visible through getPayload.
     */
    public void setPayload(byte[] data) {
        payload = data;
    }

    public byte[] getPayload() {
        return payload;
    }

    protected void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * Both lists are appended together to keep their indexes aligned.
     */
    protected void addChange(int version, String description) {
        changeDescriptions.add(description);
        changeVersions.add(Integer.valueOf(version));
    }

    protected void putShowInterval(String object, int minZoom, int maxZoom) {
        showIntervals.put(object, new IntPair(minZoom, maxZoom));
    }
    
	/**
	 * These defaults stand for any value the XML omits; openpos and maps failures restore some of
	 * them, though maps resets minMapVersion to 0 rather than 1.
	 */
	public ServerConfig() {
        changeDescriptions = new ArrayList();
        changeVersions = new ArrayList();
        showIntervals = new HashMap();
        attributes = new Hashtable();
        hasError = false;
        defaultLat = 55.754039D;
        defaultLon = 37.6190485D;
        defaultZoom = 12;
        currentMapVersion = 1;
        minMapVersion = 1;
        newsId = -1;
        handled = false;
	}

    /**
     * Returns false if anything thrown during parsing is caught, leaving whatever fields were set
     * before the failure; the stream is closed in every case and close errors are ignored.
     */
    public boolean parse(InputStream data) {
        boolean flag = true;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser xmlpullparser = factory.newPullParser();
            // A null encoding lets the parser detect it from the document.
            xmlpullparser.setInput(data, null);
            do {
                int i = xmlpullparser.next();
                // 1, 2, 3 and 4 are the XmlPullParser constants END_DOCUMENT, START_TAG, END_TAG
                // and TEXT.
                if (i == 1) {
                    break;
                }
                if (i == 2) {
                    parseStartTag(xmlpullparser);
                } else if (i == 3) {
                    parseEndTag(xmlpullparser);
                } else if (i == 4) {
                    // text is not cleared at tags, so an end tag with no text of its own reads the
                    // last text seen anywhere before it.
                    text = xmlpullparser.getText();
                }
            } while (true);
        } catch (Throwable t) {
            t.printStackTrace();
            flag = false;
        } finally {
        	if (data != null)
            try {
            	data.close();
            } catch (IOException inner) {
            }
        }
        return flag;
    }

    /**
     * The first matching branch wins; child tags such as host or interval count only while
     * parseSection holds their section.
     */
    public void parseStartTag(XmlPullParser xrub) {
        String name = xrub.getName();
        if (name.equals(ERROR_TAG)) {
        	this.hasError = true;
        } else if (name.equals(APP_TAG)) {
            String curV = xrub.getAttributeValue(null, "cur_app_version");
            String minV = xrub.getAttributeValue(null, "min_app_version");
            try {
                // If cur_app_version parses but min_app_version does not, currentAppVersion is
                // updated and minAppVersion keeps its old value.
                currentAppVersion = Integer.parseInt(curV);
                minAppVersion = Integer.parseInt(minV);
            } catch (Exception ex) {
            }
        }  else if (name.equals(NEWS_TAG)) {
            try {
                newsId = Integer.parseInt(xrub.getAttributeValue(null, "id"));
            } catch (Exception e) {
            }
            newsUrl = xrub.getAttributeValue(null, "url");
        }  else if (name.equals(UI_ACTIONS_LOG_TAG)) {
            uiActionsEvents = xrub.getAttributeValue(null, "events");
        } else if (name.equals(FEATURES_TAG)) {
            parseSection = STATE_RESERVED_10;
        } else if (parseSection == STATE_RESERVED_10 && name.equals(NETWORK_SCANNER_TAG)) {
            try {
                // A missing attribute passes null to parseInt, which throws NumberFormatException,
                // so the field keeps its value.
                networkScannerEnabled = Integer.parseInt(xrub.getAttributeValue(null, "enabled")) == 1;
            } catch (Exception e) {
            }
            try {
                networkScanTimeout = Integer.parseInt(xrub.getAttributeValue(null, "scan_timeout"));
            } catch (Exception e) {
            }
            try {
                networkSendTimeout = Integer.parseInt(xrub.getAttributeValue(null, "send_timeout"));
            } catch (Exception e) {
            }
            try {
                networkErrorTimeout = Integer.parseInt(xrub.getAttributeValue(null, "error_timeout"));
            } catch (Exception e) {
            }
        } else if (parseSection == STATE_RESERVED_10 && name.equals(TRAFFIC_COLLECT_TAG)) {
            try {
                trafficCollectEnabled = Integer.parseInt(xrub.getAttributeValue(null, "enabled")) == 1;
            } catch (Exception e) {
            }
            try {
                trafficScanTimeout = Integer.parseInt(xrub.getAttributeValue(null, "scan_timeout"));
            } catch (Exception e) {
            }
            try {
                trafficSendTimeout = Integer.parseInt(xrub.getAttributeValue(null, "send_timeout"));
            } catch (Exception e) {
            }
            try {
                trafficErrorTimeout = Integer.parseInt(xrub.getAttributeValue(null, "error_timeout"));
            } catch (Exception e) {
            }
        } else if (name.equals(MAPS_TAG)) {
            parseSection = STATE_RESERVED_4;
            String curV = xrub.getAttributeValue(null, "cur_map_version");
            String minV = xrub.getAttributeValue(null, "min_map_version");
            try {
                // If either version fails to parse, current becomes 1 and min becomes 0, even if
                // current had already parsed.
                currentMapVersion = Integer.parseInt(curV);
                minMapVersion = Integer.parseInt(minV);
            } catch (Exception ex) {
                currentMapVersion = 1;
                minMapVersion = 0;
            }
        } else if (parseSection == STATE_RESERVED_4 && name.equals(CHANGES_TAG)) {
            try {
                changesVersion = Integer.parseInt(xrub.getAttributeValue(null, "version"));
            } catch (Exception e) {
            }
        } else if (name.equals(OPENPOS_TAG)) {
            String lat = xrub.getAttributeValue(null, "lat");
            String lon = xrub.getAttributeValue(null, "lon");
            String zoom = xrub.getAttributeValue(null, "zoomid");
            // All three values are parsed before any is assigned, so one bad value restores the
            // full default position rather than mixing old and new values.
            try {
                double latDouble = Double.parseDouble(lat);
                double lonDouble = Double.parseDouble(lon);
                int zoomInt = Integer.parseInt(zoom);
                defaultLat = latDouble;
                defaultLon = lonDouble;
                defaultZoom = zoomInt;
            } catch (Exception ex) {
                defaultLat = 55.754039D;
                defaultLon = 37.6190485D;
                defaultZoom = 12;
            }
            try {
                openposSuccess = Integer.parseInt(xrub.getAttributeValue(null, "success"));
            } catch (Exception ex) {
                // A missing or non-numeric success attribute yields 1.
                openposSuccess = 1;
            }
        } else if (name.equals(QUERY_HOSTS_TAG)) {
            parseSection = STATE_RESERVED_6;
        } else if (parseSection == STATE_RESERVED_6 && name.equals(HOST_TAG)) {
            // Remembered until the matching end tag, where it becomes the key for the host text.
            hostType = xrub.getAttributeValue(null, "type");
        } else if (name.equals(OBJECT_SHOW_INTERVALS_TAG)) {
            parseSection = STATE_RESERVED_8;
        } else if (parseSection == STATE_RESERVED_8 && name.equals(INTERVAL_TAG)) {
            String object = xrub.getAttributeValue(null, "object");
            // A missing or non-numeric zoom skips the interval entirely; a null object is still a
            // valid HashMap key.
            try {
                int minZoom = Integer.parseInt(xrub.getAttributeValue(null, "min_zoom"));
                int maxZoom = Integer.parseInt(xrub.getAttributeValue(null, "max_zoom"));
                putShowInterval(object, minZoom, maxZoom);
            } catch (Exception e) {
            }
        } else if (name.equals(MAP_LAYERS_TAG)) {
            parseSection = STATE_RESERVED_11;
        } else if (parseSection == STATE_RESERVED_11 && name.equals(LAYER_TAG)) {
            // layer attributes are validated but not stored
            try {
                // Only a missing or non-numeric id fails the whole layer, landing in the outer
                // catch and a log warning; nothing is stored either way.
                xrub.getAttributeValue(null, "request");
                Integer.parseInt(xrub.getAttributeValue(null, "id"));
                xrub.getAttributeValue(null, "name");
                try {
                    Integer.parseInt(xrub.getAttributeValue(null, "ver"));
                } catch (NumberFormatException nfe) {
                    // it's ok, just null
                }
                try {
                    Integer.parseInt(xrub.getAttributeValue(null, "service"));
                } catch (NumberFormatException nfe) {
                    // it's ok, just null
                }
                try {
                    Integer.parseInt(xrub.getAttributeValue(null, "size_in_pixels"));
                } catch (NumberFormatException nfe) {
                    // it's ok, just null
                }
                String allowNightMode = xrub.getAttributeValue(null, "allows_night_mode");
                if (allowNightMode != null && !"no".equals(allowNightMode.toLowerCase()) && !"0".equals(allowNightMode.toLowerCase())) {
                    if ("yes".equals(allowNightMode.toLowerCase()) || "1".equals(allowNightMode.toLowerCase())) ;
                }
            } catch (Exception e) {
            	Log.w("startup", "can't parse map layers tag layer" + e);
            }
        }
    }

    /**
     * These checks ignore parseSection, so a host or changes end tag outside its section is still
     * recorded.
     */
    public void parseEndTag(XmlPullParser xrub) {
        String name = xrub.getName();
        if (name.equals(CHANGELOG_TAG)) {
            changelog = text;
        } else if (name.equals(NEWS_TAG)) {
            news = text;
        }  else if (name.equals(UUID_TAG)) {
            uuid = text;
        } else if (name.equals(MAPS_TAG)) {
            parseSection = STATE_NONE;
        } else if (name.equals(CHANGES_TAG)) {
            addChange(changesVersion, text);
        } else if (name.equals(FEATURES_TAG)) {
            parseSection = STATE_NONE;
        } else if (name.equals(QUERY_HOSTS_TAG)) {
            parseSection = STATE_NONE;
        } else if (name.equals(HOST_TAG)) {
            putAttribute(hostType, text);
        } else if (name.equals(OBJECT_SHOW_INTERVALS_TAG)) {
            parseSection = STATE_NONE;
        } else if (name.equals(MAP_LAYERS_TAG)) {
            parseSection = STATE_NONE;
        }
    }

    public void parseUnknownTag(XmlPullParser xrub) {
    }

    /**
     * Bounds are inclusive: with an interval of 10 to 15, zoom 10 and 15 are visible and 16 is
     * not; objects with no interval are always visible.
     */
    public boolean isVisibleAtZoom(String object, int zoom) {
        IntPair interval = showIntervals.get(object);
        if (interval != null) {
            return zoom >= interval.first && zoom <= interval.second;
        } else {
            return true;
        }
    }
 
    /**
     * Matched in parseEndTag to store the element text into uuid.
     */
    public static final String UUID_TAG = "uuid";
	
	// parser state flags
    private static final int STATE_NONE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_RESERVED_2 = 2;
    private static final int STATE_RESERVED_3 = 3;
    /**
     * Section values set by start tags: 4 for maps, 6 for query_hosts, 8 for objectshowintervals,
     * 10 for features and 11 for map_layers.
     */
    private static final int STATE_RESERVED_4 = 4;
    private static final int STATE_RESERVED_5 = 5;
    private static final int STATE_RESERVED_6 = 6;
    private static final int STATE_RESERVED_7 = 7;
    private static final int STATE_RESERVED_8 = 8;
    private static final int STATE_RESERVED_10 = 10;
    private static final int STATE_RESERVED_11 = 11;

    // XML tag names
    public static final String ERROR_TAG = "error";
    /**
     * Names are compared with case-sensitive equals against the raw tag name, prefix included,
     * since namespace awareness is off.
     */
    public static final String APP_TAG = "app";
    public static final String CHANGELOG_TAG = "changelog";
    public static final String NEWS_TAG = "news";
    public static final String UI_ACTIONS_LOG_TAG = "ui_actions_log";
    public static final String UUID_ELEMENT = "uuid";
    public static final String FEATURES_TAG = "features";
    public static final String NETWORK_SCANNER_TAG = "network_scanner";
    public static final String TRAFFIC_COLLECT_TAG = "traffic_collect";
    public static final String CHANGES_TAG = "changes";
    public static final String MAPS_TAG = "maps";
    public static final String OPENPOS_TAG = "openpos";
    public static final String QUERY_HOSTS_TAG = "query_hosts";
    public static final String HOST_TAG = "host";
    public static final String OBJECT_SHOW_INTERVALS_TAG = "objectshowintervals";
    public static final String INTERVAL_TAG = "interval";
    public static final String MAP_LAYERS_TAG = "map_layers";
    /**
     * Read only inside map_layers; a bare l elsewhere is ignored.
     */
    public static final String LAYER_TAG = "l";

    public static final String NEWS_ID_KEY = "newsid";
    public static final String DEFAULT_KEY = "default";
    public static final String TILES_KEY = "tiles";
    public static final String TRAFFIC_GET_KEY = "trafficget";
    public static final String TRAFFIC_SEND_KEY = "trafficsend";
    public static final String CELL_ID_KEY = "cellid";
    public static final String GPS_STAT_KEY = "gpsstat";
    public static final String GPS_STAT_ALT_KEY = "gpsstat";
    public static final String TRAFFIC_COLLECT_KEY = "trafficcollect";
    public static final String WIFI_POOL_KEY = "wifipool";
    public static final String TINY_URL_KEY = "tinyurl";
    public static final String STREET_VIEW_KEY = "streetview";
    public static final String ROUTER_KEY = "router";
    public static final String AGREEMENT_KEY = "agreement";
    public static final String SEMAPHORES_KEY = "semaphores";
    public static final String USER_POI_KEY = "userpoi";
    public static final String SCALE_LINE_KEY = "scaleline";
    public static final String CLUB_USERS_KEY = "clubusers";
    public static final String SHOWINTERVAL_SEMAPHORES_ZOOM_MIN = "showinterval_semaphores_zoom_min";
    public static final String SHOWINTERVAL_SEMAPHORES_ZOOM_MAX = "showinterval_semaphores_zoom_max";
    public static final String SHOWINTERVAL_USERPOI_ZOOM_MIN = "showinterval_userpoi_zoom_min";
    public static final String SHOWINTERVAL_USERPOI_ZOOM_MAX = "showinterval_userpoi_zoom_max";
    public static final String SHOWINTERVAL_SCALELINE_ZOOM_MIN = "showinterval_scaleline_zoom_min";
    public static final String SHOWINTERVAL_SCALELINE_ZOOM_MAX = "showinterval_scaleline_zoom_max";
}
