/*
 * Reads an XML route list with a pull parser into a TransportRouteInfo holding the city name and
 * the routes grouped by vehicle type. currentState records which element's text the next TEXT
 * event belongs to. Start tags move it inward, text is stored according to the state, and matching
 * end tags move it back out. Each route takes the vehicle type of the most recent vehicletype
 * element. At the end, the routes of each type are copied into their own array.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RouteListParser {

	/**
	 * Parser states. The leaf states name the element whose text is captured, and END_TAG returns
	 * to the enclosing state only when the closing tag matches.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_CITY_NAME = 1;
	private static final int STATE_VEHICLE_TYPE = 2;
	private static final int STATE_ROUTE = 3;
	private static final int STATE_ROUTE_NAME = 4;
	private static final int STATE_ROUTE_FINAL = 5;
	private static final int STATE_ESTIMATIONS = 6;
	private static final int STATE_ESTIMATION_TITLE = 8;
	private static final int STATE_ESTIMATION_TYPE = 9;

	private static final String TAG_NAME = "name";
	private static final String TAG_FINAL = "final";
	private static final String TAG_ESTIMATIONS = "estimations";
	private static final String TAG_TITLE = "title";
	private static final String TAG_TYPE = "type";

	public TransportRouteInfo parse(InputStream is) throws IOException, XmlPullParserException {
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    // With namespaces off, getName returns the raw tag names compared below; the null encoding
	    // lets the parser detect it from the stream.
	    factory.setNamespaceAware(false);
	    XmlPullParser xpp = factory.newPullParser();
	    xpp.setInput(is, null);

	    TransportRouteInfo trInfo = new TransportRouteInfo();
	    // Replaced at every route start tag, so this first instance is never stored.
	    Route2 route = new Route2();

	    Vector<Route2> busRoutes = new Vector<Route2>();
	    Vector<Route2> minibusRoutes = new Vector<Route2>();
	    Vector<Route2> tramwayRoutes = new Vector<Route2>();
	    Vector<Route2> trolleybusRoutes = new Vector<Route2>();
	    int currentState = STATE_NONE;
	    // Codes are bus 0, tramway 1, trolleybus 2 and minibus 3; an unrecognised type keeps the
	    // previous code.
	    int vehicleType = 0;
	    String currentName = null;
	    for (
			int eventType = xpp.getEventType();
			eventType != XmlPullParser.END_DOCUMENT;
			eventType = xpp.next()
		) {
	        if(eventType == XmlPullParser.START_TAG) {
	        	currentName = xpp.getName();
	        	// A name element is the city name only at the top level; inside a route it is the
	        	// route name.
	        	if (currentState == STATE_NONE && currentName.equals(TAG_NAME))
	        		currentState = STATE_CITY_NAME;
	        	else if (currentName.equals("vehicletype")){
	        		String type = xpp.getAttributeValue(null, TAG_TYPE);
	        		if (type.equals("bus"))
	        			vehicleType = 0;
	        		else if (type.equals("trolleybus"))
	        			vehicleType = 2;
	        		else if (type.equals("tramway"))
	        			vehicleType = 1;
	        		else if (type.equals("minibus"))
	        			vehicleType = 3;
	        		currentState = STATE_VEHICLE_TYPE;
	        	}
	        	else if (currentName.equals("route")){
	        		// For example, a route after a vehicletype element with type "tramway" gets
	        		// code 1.
	        		route = new Route2();
	        		route.vehicleType = vehicleType;
	        		currentState = STATE_ROUTE;
	        	} else if (currentState == STATE_ROUTE && currentName.equals(TAG_NAME))
	        		currentState = STATE_ROUTE_NAME;
	        	else if (currentState == STATE_ROUTE && currentName.equals(TAG_FINAL))
	        		currentState = STATE_ROUTE_FINAL;
	        	else if (currentState == STATE_ROUTE && currentName.equals(TAG_ESTIMATIONS))
	        		currentState = STATE_ESTIMATIONS;
	        	else if (currentState == STATE_ESTIMATIONS && currentName.equals(TAG_TITLE))
	        		currentState = STATE_ESTIMATION_TITLE;
	        	else if (currentState == STATE_ESTIMATIONS && currentName.equals(TAG_TYPE))
	        		currentState = STATE_ESTIMATION_TYPE;
	        }
	        else if(eventType == XmlPullParser.TEXT) {
	        	// TEXT events in any other state, such as whitespace between elements, are
	        	// ignored.
	        	switch(currentState) {
	        		case STATE_CITY_NAME:
	        			trInfo.name = xpp.getText();
	        			break;
	        		case STATE_ROUTE_NAME:
	        			route.name = xpp.getText();
	        			break;
	        		case STATE_ROUTE_FINAL:
	        			route.finalStop = xpp.getText();
	        			break;
	        		case STATE_ESTIMATION_TITLE:
	        			route.estimationTitle = xpp.getText();
	        			break;
	        			
	        		case STATE_ESTIMATION_TYPE:
	        			route.estimationType = xpp.getText();
	        			break;
	        	}	 
	        }
	        else if(eventType == XmlPullParser.END_TAG) {
	        	currentName = xpp.getName();
	        	// A route is stored only when its end tag arrives in STATE_ROUTE, after all of its
	        	// children have closed. It is filed by code, and the state returns to
	        	// STATE_VEHICLE_TYPE for the next route.
	        	if (currentName.equals("route") && currentState == STATE_ROUTE){
	        		if (route != null)
	        		if (route.vehicleType == 0)
	        			busRoutes.add(route);
	        		else if (route.vehicleType == 2)
	        			trolleybusRoutes.add(route);
	        		else if (route.vehicleType == 1)
	        			tramwayRoutes.add(route);
	        		else if (route.vehicleType == 3)
	        			minibusRoutes.add(route);
	        		currentState = STATE_VEHICLE_TYPE;
	        	} else if (TAG_NAME.equals(currentName) && currentState == STATE_CITY_NAME)
	        		currentState = STATE_NONE;
	        	else if (TAG_NAME.equals(currentName) && currentState == STATE_ROUTE_NAME)
	        		currentState = STATE_ROUTE;
	        	else if (TAG_FINAL.equals(currentName) && currentState == STATE_ROUTE_FINAL)
	        		currentState = STATE_ROUTE;
	        	else if (TAG_ESTIMATIONS.equals(currentName) && currentState == STATE_ESTIMATIONS)
	        		currentState = STATE_ROUTE;
	        	else if (TAG_TITLE.equals(currentName) && currentState == STATE_ESTIMATION_TITLE)
	        		currentState = STATE_ESTIMATIONS;
	        	else if (TAG_TYPE.equals(currentName) && currentState == STATE_ESTIMATION_TYPE)
	        		currentState = STATE_ESTIMATIONS;
	        }
	    }
	    // Bus routes go to firstStops, tramway routes to secondStops, trolleybus routes to
	    // thirdStops and minibus routes to fourthStops. A type with no routes leaves its field
	    // unassigned.
	    if (busRoutes.size() > 0){
	    	trInfo.firstStops = new Route2[busRoutes.size()];
	    	busRoutes.copyInto(trInfo.firstStops);
	    }
	    if (minibusRoutes.size() > 0){
	    	trInfo.fourthStops = new Route2[minibusRoutes.size()];
	    	minibusRoutes.copyInto(trInfo.fourthStops);
	    }
	    if (tramwayRoutes.size() > 0){
	    	trInfo.secondStops = new Route2[tramwayRoutes.size()];
	    	tramwayRoutes.copyInto(trInfo.secondStops);
	    }
	    if (trolleybusRoutes.size() > 0){
	    	trInfo.thirdStops = new Route2[trolleybusRoutes.size()];
	    	trolleybusRoutes.copyInto(trInfo.thirdStops);
	    }
	    return trInfo;
	}

}
