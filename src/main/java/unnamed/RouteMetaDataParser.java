/*
 * Turns one masstransit metadata block from an XML pull parser into a RouteDescription by walking
 * events through a hand-written state machine. parseMetaData delegates to parseRoute, which starts
 * at state 0 and waits for one of four top-level elements: PathDescription, StopMetaData,
 * SegmentMetaData or PointDescription. A start tag moves state deeper only when it matches the
 * current state, a matching end tag moves it back, and text events are stored according to the
 * current state. The method returns as soon as the top-level element closes, leaving the parser on
 * that end tag, or at the end of the document.
 */
package unnamed;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.yandex.yandexmapkit.utils.xml.ymapsml.mt.MTTransport;

public class RouteMetaDataParser extends MetaDataParser {

    /**
     * Element names within the masstransit namespace; several share the text id or name and are
     * told apart only by the state they appear in.
     */
    private static final String WALKING_DIST_TAG = "walkingDist";
    private static final String TRANSFERS_TAG = "transfers";
    private static final String STOP_META_DATA_TAG = "StopMetaData";
    private static final String STOP_ID_TAG = "id";
    private static final String STOP_NAME_TAG = "name";
    private static final String SEGMENT_META_DATA_TAG = "SegmentMetaData";
    private static final String HUMAN_DESCRIPTION_TAG = "humanDescription";
    private static final String WALK_TAG = "Walk";
    private static final String WAIT_TAG = "Wait";
    private static final String TRANSFER_TAG = "Transfer";
    private static final String TRANSPORT_TAG = "Transport";
    private static final String TYPE_TAG = "type";
    private static final String TRANSPORT_ID_TAG = "id";
    private static final String TRANSPORT_NAME_TAG = "name";
    private static final String STYLE_TAG = "Style";
    private static final String COLOR_TAG = "color";

    private static final String POINT_DESCRIPTION_TAG = "PointDescription" ;

    /**
     * One state per element context; values only need to be distinct, since they are compared with
     * == and used as switch cases.
     */
    private static final int STATE_ROUTE = 1;
    private static final int STATE_HASH = 2;
    private static final int STATE_COSTS = 4;
    private static final int STATE_COST_TIME = 5;
    private static final int STATE_COST_WALK = 6;
    private static final int STATE_COST_TRANSFERS = 7;
    private static final int STATE_STOP = 8;
    private static final int STATE_STOP_ID = 9;
    private static final int STATE_STOP_NAME = 10;
    private static final int STATE_SEGMENT = 11;
    private static final int STATE_WALK = 12;
    private static final int STATE_WAIT = 13;
    private static final int STATE_TRANSFER = 14;
    private static final int STATE_TRANSPORT = 15;
    private static final int STATE_TRANSPORT_TYPE = 16;
    private static final int STATE_TRANSPORT_ID = 17;
    private static final int STATE_TRANSPORT_NAME = 18;
    private static final int STATE_STYLE = 19;
    private static final int STATE_COLOR = 20;
    private static final int STATE_SEGMENT_DESC = 21;

    private static final int STATE_POINT = 22;
    private static final int STATE_GEO_OBJECT = 23;
    private static final int STATE_POINT_NAME = 24;

    /**
     * Compared case-insensitively with each tag's namespace; a parser without namespace processing
     * reports an empty namespace, so no tag checked against this would match.
     */
    private static final String NAMESPACE = "http://maps.yandex.ru/ymaps/masstransit/1.x";
    private static final String META_DATA_PROPERTY_TAG = "metaDataProperty";
    private static final String PATH_DESCRIPTION_TAG = "PathDescription";
    private static final String HASH_TAG = "hash";
    private static final String COSTS_TAG = "Costs";
    private static final String COST_TAG = "Cost";
    private static final String TIME_TAG = "time";


    /**
     * Delegates to parseRoute, so the result is a RouteDescription or null.
     */
    @Override
    protected MetaData parseMetaData(XmlPullParser pp) throws IOException, XmlPullParserException {
        return parseRoute(pp);
    }

    /**
     * Which fields of the result are set depends on the block: routeHash for PathDescription,
     * stopInfo for StopMetaData, segmentMeta for SegmentMetaData and pointName for
     * PointDescription, with cost possibly set for the first and third. Unrecognized elements are
     * skipped because an unmatched start tag leaves state unchanged. Bad numbers and colors are
     * logged and skipped, while XML errors from the parser propagate.
     */
    protected RouteDescription parseRoute(XmlPullParser pp) throws IOException, XmlPullParserException {

        // state tracks the element being read; prevState is where a Cost block was entered from
        int state = 0;
        int prevState = 0;
        // Starts from the parser's current event instead of calling next first, so a start tag the
        // parser already sits on is handled.
        int eventType = pp.getEventType();

        // Stays null until a top-level element is matched, and each match replaces it with a fresh
        // description.
        RouteDescription route = null;
        // The Transport most recently opened; text of its type, id, name and color children is
        // stored on this object.
        MTTransport transport = null;

        // Normal exit is one of the returns on a closing top-level tag; this condition only ends
        // reading on truncated input.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = pp.getName();
                String ns = pp.getNamespace();
                // PathDescription opens a route and creates its RouteHash at once, so the hash
                // text case can rely on both being present.
                if (state == 0 && PATH_DESCRIPTION_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_ROUTE;
                    route = new RouteDescription();
                    route.routeHash = new RouteHash();
                }
                else if (state == STATE_ROUTE && HASH_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_HASH;
                } 
                else if ((state == STATE_ROUTE || state == STATE_SEGMENT) 
                        && (COST_TAG.equals(name) || COSTS_TAG.equals(name))
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    // Cost or Costs is accepted both under a route and under a segment; prevState
                    // records which, so the matching end tag can return there. Each opening
                    // replaces any earlier RouteCost with a new one.
                    prevState = state;
                    state = STATE_COSTS;
                    if (route != null) {
                        route.cost = new RouteCost(route);
                    }
                } 
                else if (state == STATE_COSTS
                        && TIME_TAG.equals(name) 
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COST_TIME;
                } 
                else if (state == STATE_COSTS
                        && WALKING_DIST_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COST_WALK;
                } 
                else if (state == STATE_COSTS
                        && TRANSFERS_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COST_TRANSFERS;
                } else if (state == 0
                        && STOP_META_DATA_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    // StopMetaData starts a description that carries only stopInfo.
                    state = STATE_STOP;
                    route = new RouteDescription();
                    route.stopInfo = new StopInfo();
                } else if (state == STATE_STOP
                        && STOP_ID_TAG.equals(name) 
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP_ID;
                } else if (state == STATE_STOP
                        && STOP_NAME_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP_NAME;
                } else if (state == 0
                        && SEGMENT_META_DATA_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    // SegmentMetaData starts a description whose segmentMeta collects description,
                    // walk, wait, transfer and transports, with cost possibly set on the
                    // description.
                    state = STATE_SEGMENT;
                    route = new RouteDescription();
                    route.segmentMeta = new RouteSegmentMeta();
                } else if (state == STATE_SEGMENT
                        && HUMAN_DESCRIPTION_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT_DESC;
                }
                else if (state == STATE_SEGMENT
                        && WALK_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    // Walk, Wait and Transfer each store a marker object linked back to the
                    // segment metadata; a repeated element replaces the earlier marker.
                    state = STATE_WALK;
                    if (route != null && route.segmentMeta != null) {
                        route.segmentMeta.walk = new WalkSegment(Objects.requireNonNull(route.segmentMeta));
                    }
                }
                else if (state == STATE_SEGMENT
                        && WAIT_TAG.equals(name)
                             && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_WAIT;
                    if (route != null && route.segmentMeta != null) {
                        route.segmentMeta.wait = new WaitSegment(Objects.requireNonNull(route.segmentMeta));
                    }
                }
                else if (state == STATE_SEGMENT
                        && TRANSFER_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSFER;
                    if (route != null && route.segmentMeta != null) {
                        route.segmentMeta.transfer = new TransferSegment(Objects.requireNonNull(route.segmentMeta));
                    }
                }
                else if (state == STATE_SEGMENT
                        && TRANSPORT_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                    if (route != null && route.segmentMeta != null) {
                        // The list is created on the first Transport and each Transport appends a
                        // new object, so a segment with two Transport elements ends with two
                        // entries in document order.
                        if (route.segmentMeta.transports == null) {
                            route.segmentMeta.transports = new ArrayList<>();
                        }
                        transport = new MTTransport();
                        route.segmentMeta.transports.add(transport);
                    }
                }
                else if (state == STATE_TRANSPORT && TYPE_TAG.equals(name) 
                               && NAMESPACE.equalsIgnoreCase(ns)) {
                     // type, id and name are direct children of Transport, while color is read
                     // only inside Style; a color directly under Transport is ignored.
                     state = STATE_TRANSPORT_TYPE;
                 }
                 else if (state == STATE_TRANSPORT && TRANSPORT_ID_TAG.equals(name) 
                     && NAMESPACE.equalsIgnoreCase(ns)) {
                     state = STATE_TRANSPORT_ID;
                 }
                 else if (state == STATE_TRANSPORT && TRANSPORT_NAME_TAG.equals(name) 
                         && NAMESPACE.equalsIgnoreCase(ns)) {
                     state = STATE_TRANSPORT_NAME;
                 }
                 else if (state == STATE_TRANSPORT && STYLE_TAG.equals(name) 
                         && NAMESPACE.equalsIgnoreCase(ns)) {
                     state = STATE_STYLE;
                 }
                 else if (state == STATE_STYLE && COLOR_TAG.equals(name) 
                         && NAMESPACE.equalsIgnoreCase(ns)) {
                     state = STATE_COLOR;
                 } else if (state == 0
                            && POINT_DESCRIPTION_TAG.equals(name)
                                && NAMESPACE.equalsIgnoreCase(ns)) {
                    // PointDescription does not create a description; one is made only when text
                    // arrives inside its GeoObject name.
                    state = STATE_POINT;
                 } else if (state == STATE_POINT
                            && "GeoObject".equals(name)) {
                    // GeoObject and name are matched without a namespace check, and since depth is
                    // not tracked, a name element at any depth under GeoObject is taken.
                    state = STATE_GEO_OBJECT;
                } else if (state == STATE_GEO_OBJECT
                        && "name".equals(name)) {
                    state = STATE_POINT_NAME;
                }

            } 
            else if (eventType == XmlPullParser.END_TAG) {
                String name = pp.getName();
                String ns = pp.getNamespace();
                // Any end tag while still in state 0 returns null, because route is assigned only
                // after leaving that state and state never goes back to 0; a closing tag met
                // before any recognized element therefore ends the read with no result. Returning
                // here does not call next, so the parser stays on this end tag.
                if (state == 0
                        || (state == STATE_ROUTE && PATH_DESCRIPTION_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns))) {
                    return route;
                }
                else if (state == STATE_HASH && HASH_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_ROUTE;
                } 
                else if (state == STATE_COSTS
                            && (COST_TAG.equals(name) || COSTS_TAG.equals(name))
                                && NAMESPACE.equalsIgnoreCase(ns)) {
                        // Either name closes the block, so with Costs wrapping Cost the inner
                        // closing Cost already returns to prevState, and cost values after it and
                        // the outer closing Costs are ignored.
                        state = prevState;
                } else if (state == STATE_COST_TIME 
                        && TIME_TAG.equals(name) 
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COSTS;
                } 
                else if (state == STATE_COST_WALK
                        && WALKING_DIST_TAG.equals(name) 
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COSTS;
                } 
                else if (state == STATE_COST_TRANSFERS
                        && TRANSFERS_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_COSTS;
                } 
                else if (state == STATE_STOP 
                        && STOP_META_DATA_TAG.equals(name)
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    // Closing the top-level element returns the description as built so far, and
                    // fields whose elements were absent stay null.
                    return route;
                }
                else if (state == STATE_STOP_ID
                        && STOP_ID_TAG.equals(name) 
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP;
                } else if (state == STATE_STOP_NAME
                        && STOP_NAME_TAG.equals(name) 
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_STOP;
                }
                else if (state == STATE_SEGMENT 
                        && SEGMENT_META_DATA_TAG.equals(name) 
                            && NAMESPACE.equalsIgnoreCase(ns)) {
                    return route;
                }
                else if (state == STATE_SEGMENT_DESC
                            && HUMAN_DESCRIPTION_TAG.equals(name)
                                && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT;
                }
                else if (state == STATE_WALK
                        && WALK_TAG.equals(name)
                             && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT;
                }
                else if (state == STATE_WAIT
                        && WAIT_TAG.equals(name)
                             && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT;
                }
                else if (state == STATE_TRANSFER
                        && TRANSFER_TAG.equals(name)
                             && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_SEGMENT;
                }
                else if (state == STATE_TRANSPORT
                        && TRANSPORT_TAG.equals(name)
                             && NAMESPACE.equalsIgnoreCase(ns)) {
                    // transport keeps pointing at the closed Transport, but no text is stored on
                    // it until another Transport opens.
                    state = STATE_SEGMENT;
                }
                else if (state == STATE_TRANSPORT_TYPE && TYPE_TAG.equals(name)
                             && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                else if (state == STATE_TRANSPORT_ID && TRANSPORT_ID_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                else if (state == STATE_TRANSPORT_NAME && TRANSPORT_NAME_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                else if (state == STATE_STYLE && STYLE_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns)) {
                    state = STATE_TRANSPORT;
                }
                else if (state == STATE_COLOR && COLOR_TAG.equals(name)
                        && NAMESPACE.equalsIgnoreCase(ns)) {
                    // color closes back into Style and Style back into Transport, mirroring the
                    // two-level nesting on the way in.
                    state = STATE_STYLE;
                }
                else if (state == STATE_POINT
                            && POINT_DESCRIPTION_TAG.equals(name)
                                && NAMESPACE.equalsIgnoreCase(ns)) {
                    return route;
                } else if (state == STATE_GEO_OBJECT && "GeoObject".equals(name)) {
                    state = STATE_POINT;
                } else if (state == STATE_POINT_NAME && "name".equals(name)) {
                    state = STATE_GEO_OBJECT;
                }
            } else if (eventType == XmlPullParser.TEXT) {
                // Text is stored only in leaf states; whitespace between elements arrives in
                // container states and falls through the switch untouched.
                switch (state) {
                    case STATE_HASH:
                        // route needs no null check here because STATE_HASH is reachable only from
                        // STATE_ROUTE, whose branch always creates route and its RouteHash.
                        if (route.routeHash != null) {
                            route.routeHash.value = pp.getText();
                        }
                        break;
                    // All three cost fields need a plain decimal int: 1260 gives time 1260, while
                    // 12.5 or text with surrounding spaces throws NumberFormatException, which is
                    // logged and leaves the field at its previous value, 0 for a fresh RouteCost.
                    case STATE_COST_TIME:
                        if (route != null && route.cost != null) {
                            try {
                                route.cost.time = Integer.parseInt(pp.getText());
                            } catch (NumberFormatException e) {
                                Log.w("route_parse", "can't parse cost.time ", e);
                            }
                        }
                        break;
                    case STATE_COST_WALK:
                        if (route != null && route.cost != null) {
                            try {
                                route.cost.walkingDistance = Integer.parseInt(pp.getText());
                            } catch (NumberFormatException e) {
                                Log.w("route_parse", "can't parse cost.walkingDist ", e);
                            }
                        }
                        break;
                    case STATE_COST_TRANSFERS:
                        if(route != null && route.cost != null) {
                            try {
                                route.cost.transfers = Integer.parseInt(pp.getText());
                            } catch (NumberFormatException e) {
                                Log.w("route_parse", "can't parse cost.transfers ", e);
                            }
                        }
                        break;
                    case STATE_STOP_ID:
                    case STATE_STOP_NAME:
                        if (route != null && route.stopInfo != null) {
                            if (state == STATE_STOP_ID) {
                                route.stopInfo.id = pp.getText();
                            }
                            else if (state == STATE_STOP_NAME) {
                                route.stopInfo.name = pp.getText();
                            }
                        }
                        break;
                    case STATE_SEGMENT_DESC:
                        if (route != null && route.segmentMeta != null) {
                            // Html.fromHtml decodes escaped markup and toString drops its styling,
                            // so text arriving as <b>Walk</b> is stored as Walk.
                            route.segmentMeta.humanDescription = 
                                    Html.fromHtml(pp.getText()).toString();
                        }
                        break;
                    case STATE_TRANSPORT_TYPE:
                    case STATE_TRANSPORT_ID:
                    case STATE_TRANSPORT_NAME:
                    case STATE_COLOR:
                        // A non-null transports list means a Transport was opened, so transport is
                        // non-null in this block.
                        if (route != null && route.segmentMeta != null &&
                                route.segmentMeta.transports != null) {
                            if(state == STATE_TRANSPORT_TYPE) {
                                transport.f = pp.getText();
                            } else if(state == STATE_TRANSPORT_ID) {
                                transport.g = pp.getText();
                            } else if(state == STATE_TRANSPORT_NAME) {
                                transport.h = pp.getText();
                            } else if(state == STATE_COLOR) {
                                String colorString = pp.getText();
                                // Only values starting with # are parsed; Color.parseColor accepts
                                // #RRGGBB and #AARRGGBB, so #FF0000 yields opaque red, while #F00
                                // throws IllegalArgumentException, which is logged and leaves the
                                // previous value. Named colors such as red are skipped by the
                                // prefix check.
                                if (colorString != null && colorString.startsWith("#")) {
                                    try {
                                        transport.i = Color.parseColor(colorString);
                                    } catch (IllegalArgumentException e) {
                                        Log.w("route_parse", "can't parse color", e);
                                    }
                                }
                            }
                        }
                        break;
                    case STATE_POINT_NAME:
                        // Each text event under name creates a new description holding only
                        // pointName, replacing any made by an earlier name element.
                        route = new RouteDescription();
                        route.pointName = pp.getText();
                        break;
                }
            }
            // Advances only after handling the current event; every return above exits before this
            // call.
            eventType = pp.next();
        }

        // end of document reached before a closing tag
        return route;
    }

}
