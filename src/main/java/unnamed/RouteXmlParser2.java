/*
 * Walks an XmlPullParser event stream with an integer state machine and builds one RouteResult
 * from the first recognised top-level element. That element is PathDescription (hash and costs),
 * StopMetaData (stop id and name), SegmentMetaData (description, walk, wait, transfer, transports
 * and costs) or PointDescription (a GeoObject name). A start tag moves one level deeper only from
 * its expected parent state, and the matching end tag steps back out. Text is stored according to
 * the current state. parseExtra hands the stream to parseRoute, which returns when the top-level
 * element closes, when metaDataProperty ends at state 0, or at end of document.
 */
package unnamed;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.yandex.yandexmapt.utils.xml.ymapsml.mt.MTTransport;

public class RouteXmlParser2 extends GeoObjectParser2 {

    private static final String WALKING_DIST = "walkingDist";
    private static final String TRANSFERS = "transfers";
    private static final String STOP_META_DATA = "StopMetaData";
    private static final String STOP_ID = "id";
    private static final String STOP_NAME = "name";
    private static final String SEGMENT_META_DATA = "SegmentMetaData";
    private static final String HUMAN_DESCRIPTION = "humanDescription";
    private static final String WALK_TAG = "Walk";
    private static final String WAIT_TAG = "Wait";
    private static final String TRANSFER_TAG = "Transfer";
    private static final String TRANSPORT_TAG = "Transport";
    private static final String TYPE = "type";
    private static final String TRANSPORT_ID = "id";
    private static final String TRANSPORT_NAME = "name";
    private static final String STYLE = "Style";
    private static final String COLOR = "color";
    private static final String POINT_DESCRIPTION = "PointDescription";
    /**
     * These are the values held by the loop's state variable; 0 means no top-level element has
     * been entered yet, and each child state goes back to its parent on the matching end tag.
     */
    private static final int STATE_PATH_DESCRIPTION = 1;
    private static final int STATE_HASH = 2;
    private static final int STATE_COSTS = 4;
    private static final int STATE_COST_TIME = 5;
    private static final int STATE_COST_WALK = 6;
    private static final int STATE_COST_TRANSFERS = 7;
    private static final int STATE_STOP_META = 8;
    private static final int STATE_STOP_ID = 9;
    private static final int STATE_STOP_NAME = 10;
    private static final int STATE_SEGMENT_META = 11;
    private static final int STATE_WALK = 12;
    private static final int STATE_WAIT = 13;
    private static final int STATE_TRANSFER = 14;
    private static final int STATE_TRANSPORT = 15;
    private static final int STATE_TRANSPORT_TYPE = 16;
    private static final int STATE_TRANSPORT_ID = 17;
    private static final int STATE_TRANSPORT_NAME = 18;
    private static final int STATE_TRANSPORT_STYLE = 19;
    private static final int STATE_TRANSPORT_COLOR = 20;
    private static final int STATE_HUMAN_DESCRIPTION = 21;
    private static final int STATE_POINT_DESCRIPTION = 22;
    private static final int STATE_GEO_OBJECT = 23;
    private static final int STATE_GEO_OBJECT_NAME = 24;
    /**
     * Most elements match only when their namespace equals this URI, compared ignoring case;
     * GeoObject, the name under it and metaDataProperty match by local name alone.
     */
    private static final String NAMESPACE = "http://maps.yandex.ru/ymaps/masstransit/1.x";
    private static final String META_DATA_PROPERTY = "metaDataProperty";
    private static final String PATH_DESCRIPTION = "PathDescription";
    private static final String HASH = "hash";
    private static final String COSTS = "Costs";
    private static final String COST = "Cost";
    private static final String TIME = "time";



    /**
     * Delegates to parseRoute, so the extra metadata is a RouteResult or null.
     */
    @Override
    protected MetaData2 parseExtra(XmlPullParser xmlParser) throws IOException, XmlPullParserException {
        return parseRoute(xmlParser);
    }

    /**
     * Reads from the parser's current event onward, so the caller must position the parser at or
     * before the element to parse; the result is null if no route object was created before
     * parsing stopped.
     */
    protected RouteResult parseRoute(XmlPullParser parser) throws IOException, XmlPullParserException {
        // состояние парсера
        int state = 0;
        // Created by the first top-level start tag, or by GeoObject name text, and then filled in
        // place.
        RouteResult route = null;
        // The most recent Transport element; text under type, id, name and color is written to it.
        MTTransport transport = null;
        // состояние, в которое возвращаемся после закрывающего Cost/Costs
        int restoringState = 0;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String ns = parser.getNamespace();

                // Example: PathDescription, hash "abc", Cost holding time 600 walks states
                // 0→1→2→1→4 (saving 1)→5→4→1, then returns a route with hash "abc" and cost.time
                // 600.
                if (state == 0 && PATH_DESCRIPTION.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    route = new RouteResult();
                    // The hash holder is created up front, so hash text always has an object to go
                    // into.
                    route.pathHash = new RouteHash2();
                    state = STATE_PATH_DESCRIPTION;
                } else if (state == STATE_PATH_DESCRIPTION && HASH.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_HASH;
                } else if ((state == STATE_PATH_DESCRIPTION || state == STATE_SEGMENT_META) && (COST.equals(name) || COSTS.equals(name)) && NAMESPACE.equalsIgnoreCase(ns)) {
                    if (route != null) {
                        // Each cost block creates a new RouteCost2, so only the values from the
                        // last block remain.
                        route.cost = new RouteCost2(route);
                    }
                    restoringState = state;
                    state = STATE_COSTS;
                } else if (state == STATE_COSTS && TIME.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COST_TIME;
                } else if (state == STATE_COSTS && WALKING_DIST.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COST_WALK;
                } else if (state == STATE_COSTS && TRANSFERS.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COST_TRANSFERS;
                } else if (state == 0 && STOP_META_DATA.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    // Each top-level branch starts a fresh RouteResult, so one call parses one
                    // such element.
                    route = new RouteResult();
                    route.stopMeta = new StopMetaData();
                    state = STATE_STOP_META;
                } else if (state == STATE_STOP_META && STOP_ID.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP_ID;
                } else if (state == STATE_STOP_META && STOP_NAME.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP_NAME;
                } else if (state == 0 && SEGMENT_META_DATA.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    route = new RouteResult();
                    route.segmentMeta = new SegmentMetaData();
                    state = STATE_SEGMENT_META;
                } else if (state == STATE_SEGMENT_META && HUMAN_DESCRIPTION.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_HUMAN_DESCRIPTION;
                } else if (state == STATE_SEGMENT_META && WALK_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_WALK;
                    if (route != null && route.segmentMeta != null) {
                        // A repeated Walk tag replaces the previous WalkInfo; Wait and Transfer
                        // below behave the same way.
                        route.segmentMeta.walk = new WalkInfo(route.segmentMeta);
                    }
                } else if (state == STATE_SEGMENT_META && WAIT_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_WAIT;
                    if (route != null && route.segmentMeta != null) {
                        route.segmentMeta.wait = new WaitInfo(route.segmentMeta);
                    }
                } else if (state == STATE_SEGMENT_META && TRANSFER_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSFER;
                    if (route != null && route.segmentMeta != null) {
                        route.segmentMeta.transfer = new TransferInfo(route.segmentMeta);
                    }
                } else if (state == STATE_SEGMENT_META && TRANSPORT_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    if (route != null && route.segmentMeta != null) {
                        // The list is created on first use, and each Transport appends a new
                        // MTTransport, so transports keep document order.
                        if (route.segmentMeta.transports == null) {
                            route.segmentMeta.transports = new ArrayList<>();
                        }
                        transport = new MTTransport();
                        route.segmentMeta.transports.add(transport);
                        state = STATE_TRANSPORT;
                    } else {
                        // Even without a segment the state still advances, so the nested tags and
                        // the closing tag are tracked.
                        state = STATE_TRANSPORT;
                    }
                } else if (state == STATE_TRANSPORT && TYPE.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT_TYPE;
                } else if (state == STATE_TRANSPORT && TRANSPORT_ID.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT_ID;
                } else if (state == STATE_TRANSPORT && TRANSPORT_NAME.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT_NAME;
                } else if (state == STATE_TRANSPORT && STYLE.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT_STYLE;
                } else if (state == STATE_TRANSPORT_STYLE && COLOR.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT_COLOR;
                } else if (state == 0 && POINT_DESCRIPTION.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_POINT_DESCRIPTION;
                } else if (state == STATE_POINT_DESCRIPTION && "GeoObject".equals(name)) {
                    state = STATE_GEO_OBJECT;
                } else if (state == STATE_GEO_OBJECT && "name".equals(name)) {
                    state = STATE_GEO_OBJECT_NAME;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                String ns = parser.getNamespace();
                // </PathDescription>
                if ((state == 0 && META_DATA_PROPERTY.equals(name)) || (state == STATE_PATH_DESCRIPTION && PATH_DESCRIPTION.equals(name) && NAMESPACE.equalsIgnoreCase(ns))) {
                    return route;
                }
                // </hash>
                else if (state == STATE_HASH && HASH.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_PATH_DESCRIPTION;
                }
                // </Cost>
                else if (state == STATE_COSTS && (COST.equals(name) || COSTS.equals(name)) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = restoringState;
                }
                // </time>
                else if (state == STATE_COST_TIME && TIME.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COSTS;
                }
                // </walkingDist>
                else if (state == STATE_COST_WALK && WALKING_DIST.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COSTS;
                }
                // </transfers>
                else if (state == STATE_COST_TRANSFERS && TRANSFERS.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COSTS;
                }
                // </StopMetaData>
                else if (state == STATE_STOP_META && STOP_META_DATA.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    // Closing the top-level element returns at once, and anything after it is left
                    // unread.
                    return route;
                }
                // </id>
                else if (state == STATE_STOP_ID && STOP_ID.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP_META;
                }
                // </name>
                else if (state == STATE_STOP_NAME && STOP_NAME.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP_META;
                }
                // </SegmentMetaData>
                else if (state == STATE_SEGMENT_META && SEGMENT_META_DATA.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    return route;
                }
                // </humanDescription>
                else if (state == STATE_HUMAN_DESCRIPTION && HUMAN_DESCRIPTION.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT_META;
                }
                // </Walk>
                else if (state == STATE_WALK && WALK_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT_META;
                }
                // </Wait>
                else if (state == STATE_WAIT && WAIT_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT_META;
                }
                // </Transfer>
                else if (state == STATE_TRANSFER && TRANSFER_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT_META;
                }
                // </Transport>
                else if (state == STATE_TRANSPORT && TRANSPORT_TAG.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT_META;
                }
                // </type>
                else if (state == STATE_TRANSPORT_TYPE && TYPE.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                // </id>
                else if (state == STATE_TRANSPORT_ID && TRANSPORT_ID.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                // </name>
                else if (state == STATE_TRANSPORT_NAME && TRANSPORT_NAME.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                // </Style>
                else if (state == STATE_TRANSPORT_STYLE && STYLE.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                // </color>
                else if (state == STATE_TRANSPORT_COLOR && COLOR.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT_STYLE;
                }
                // </PointDescription>
                else if (state == STATE_POINT_DESCRIPTION && POINT_DESCRIPTION.equals(name) && NAMESPACE.equalsIgnoreCase(ns)) {
                    // Returns the route whose pointName came from the last GeoObject name text, or
                    // null if no such text appeared.
                    return route;
                } else if (state == STATE_GEO_OBJECT && "GeoObject".equals(name)) {
                    state = STATE_POINT_DESCRIPTION;
                } else if (state == STATE_GEO_OBJECT_NAME && "name".equals(name)) {
                    state = STATE_GEO_OBJECT;
                }
            } else if (eventType == XmlPullParser.TEXT) {
                // Text is dispatched by the current state; text in any other state, such as
                // whitespace between tags, is ignored.
                switch (state) {
                    case STATE_GEO_OBJECT_NAME:
                        // Each name text event builds a new RouteResult, replacing any previous
                        // one.
                        route = new RouteResult();
                        route.pointName = parser.getText();
                        break;
                    case STATE_COST_TIME:
                        if (route != null && route.cost != null) {
                            try {
                                // Text that is not a plain integer, such as " 600" or "10.5", is
                                // logged, and the field keeps its previous value, 0 for a new
                                // cost.
                                route.cost.time = Integer.parseInt(parser.getText());
                            } catch (NumberFormatException e) {
                                Log.w("route_parse", "can't parse cost.time ", e);
                            }
                        }
                        break;
                    case STATE_COST_WALK:
                        if (route != null && route.cost != null) {
                            try {
                                route.cost.walkingDistance = Integer.parseInt(parser.getText());
                            } catch (NumberFormatException e) {
                                Log.w("route_parse", "can't parse cost.walkingDist ", e);
                            }
                        }
                        break;
                    case STATE_COST_TRANSFERS:
                        if (route != null && route.cost != null) {
                            try {
                                route.cost.transfers = Integer.parseInt(parser.getText());
                            } catch (NumberFormatException e) {
                                Log.w("route_parse", "can't parse cost.transfers ", e);
                            }
                        }
                        break;
                    case STATE_HASH:
                        // route is non-null here because STATE_HASH is reached only from
                        // PathDescription, which creates it.
                        if (route.pathHash != null) {
                            route.pathHash.hash = parser.getText();
                        }
                        break;
                    case STATE_HUMAN_DESCRIPTION:
                        if (route != null && route.segmentMeta != null) {
                            // Html.fromHtml strips markup and decodes entities, e.g. "a&amp;b
                            // <b>c</b>" becomes "a&b c".
                            route.segmentMeta.humanDescription = Html.fromHtml(parser.getText()).toString();
                        }
                        break;
                    case STATE_TRANSPORT_TYPE:
                    case STATE_TRANSPORT_ID:
                    case STATE_TRANSPORT_NAME:
                    case STATE_TRANSPORT_COLOR:
                        // Values are written through the last created transport; the checks
                        // require a segment that has a transport list.
                        if (route != null && route.segmentMeta != null && route.segmentMeta.transports != null) {
                            if (state == STATE_TRANSPORT_TYPE) {
                                transport.type = parser.getText();
                            } else if (state == STATE_TRANSPORT_ID) {
                                transport.id = parser.getText();
                            } else if (state == STATE_TRANSPORT_NAME) {
                                transport.name = parser.getText();
                            } else if (state == STATE_TRANSPORT_COLOR) {
                                String color = parser.getText();
                                // Only values that start with '#' reach Color.parseColor; for
                                // example "#FF0000" gives 0xFFFF0000, and malformed hex throws
                                // IllegalArgumentException, which is logged and leaves the color
                                // as it was.
                                if (color != null && color.startsWith("#")) {
                                    try {
                                        transport.color = Color.parseColor(color);
                                    } catch (IllegalArgumentException e) {
                                        Log.w("route_parse", "can't parse color", e);
                                    }
                                }
                            }
                        }
                        break;
                    case STATE_STOP_ID:
                    case STATE_STOP_NAME:
                        if (route != null && route.stopMeta != null) {
                            // Stop id and name text fill the StopMetaData created when the stop
                            // element opened.
                            if (state == STATE_STOP_ID) {
                                route.stopMeta.id = parser.getText();
                            } else if (state == STATE_STOP_NAME) {
                                route.stopMeta.name = parser.getText();
                            }
                        }
                        break;
                }
            }
            // The parser advances after every event, matched or not, so unknown elements are
            // skipped with the state unchanged.
            eventType = parser.next();
        }
        // Reached only if the document ends before a top-level element closes; returns the partial
        // route, which may be null.
        return route;
    }

}
