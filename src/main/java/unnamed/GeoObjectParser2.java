/*
 * Reads a ymaps XML document with a pull parser and builds a tree of RouteNode collections that
 * hold RouteWaypoint2 features, each with a name, description, style, bounding corners and point
 * or line geometry. One loop over parser events keeps an integer state for the element it is
 * inside. Start tags move to a deeper state, matching end tags move back, and text events write
 * into the collection (node) or feature (waypoint) that owns the element. Enclosing collections
 * wait on a stack while a nested one is filled. Subclasses read metaDataProperty content in
 * parseExtra, and getResult returns the root collection once parse has finished.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;

/*
 * Parses a ymaps document: nested GeoObjectCollection elements holding GeoObject
 * elements, each with optional metaDataProperty, name, description, style and
 * boundedBy/Envelope data and a Point, LineString or Polygon geometry.
 */
public abstract class GeoObjectParser2
{

	/**
	 * Root collection of the last parse that reached the end of the document; it is null before
	 * any parse, and is set to null when no GeoObjectCollection appears under a ymaps root. A
	 * parse that throws leaves the previous value in place.
	 */
	private RouteNode result;

	/**
	 * Namespaces are compared with equalsIgnoreCase, but every tag name below must match the local
	 * name exactly, case included.
	 */
	protected static final String YMAPS_NAMESPACE = "http://maps.yandex.ru/ymaps/1.x";

	protected static final String GML_NAMESPACE = "http://www.opengis.net/gml";

	protected static final String YMAPS_TAG = "ymaps";

	protected static final String GEO_OBJECT_TAG = "GeoObject";

	protected static final String GEO_OBJECT_COLLECTION_TAG = "GeoObjectCollection";

	protected static final String STYLE_TAG = "style";

	protected static final String METADATA_PROPERTY_TAG = "metaDataProperty";

	protected static final String POINT_TAG = "Point";

	protected static final String POS_TAG = "pos";

	protected static final String LINE_STRING_TAG = "LineString";

	protected static final String POS_LIST_TAG = "posList";

	protected static final String POLYGON_TAG = "Polygon";

	protected static final String NAME_TAG = "name";

	protected static final String DESCRIPTION_TAG = "description";

	protected static final String BOUNDED_BY_TAG = "boundedBy";

	protected static final String ENVELOPE_TAG = "Envelope";

	protected static final String LOWER_CORNER_TAG = "lowerCorner";

	protected static final String UPPER_CORNER_TAG = "upperCorner";

	/**
	 * Each state value names the element the parser is inside. Each start-tag branch in parse
	 * moves one level deeper, and the end tag of the same element moves back, so a tag that fits
	 * no branch leaves the state unchanged.
	 */
	protected static final int STATE_NONE = 0;

	private static final int STATE_START = 1;

	private static final int STATE_COLLECTION = 2;

	private static final int STATE_FEATURE = 3;

	private static final int STATE_POINT = 4;

	private static final int STATE_POS = 5;

	private static final int STATE_LINE = 6;

	private static final int STATE_POS_LIST = 7;

	private static final int STATE_POLYGON = 8;

	private static final int STATE_NAME = 9;

	private static final int STATE_DESCRIPTION = 10;

	private static final int STATE_META = 11;

	private static final int STATE_STYLE = 12;

	private static final int STATE_BOUNDED_BY = 13;

	private static final int STATE_ENVELOPE = 14;

	private static final int STATE_LOWER_CORNER = 15;

	private static final int STATE_UPPER_CORNER = 16;

	/** Reused for each coordinate conversion. */
	private GeoPoint geoPoint = new GeoPoint();

	/**
	 * Gets the result.
	 * 
	 * @return the result
	 */
	public RouteNode getResult()
	{
		return result;
	}

	/**
	 * Parses the document from the stream; the root collection becomes the result.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws XmlPullParserException
	 *             the xml pull parser exception
	 */
	public void parse(InputStream stream) throws IOException,
			XmlPullParserException
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace awareness, getName returns the local name and getNamespace returns the
		// URI; every branch below compares both, so without it no tag would match.
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// A null encoding lets the pull parser detect the encoding of the stream itself.
		parser.setInput(stream, null);

		// stack holds the collections enclosing node, which is the collection being filled;
		// waypoint is the GeoObject being filled, or null between features.
		Stack<RouteNode> stack = new Stack<RouteNode>();
		RouteWaypoint2 waypoint = null;
		RouteNode node = null;
		int state = STATE_NONE;
		// owner of name, description, style and geometry: collection or feature
		int initialState = STATE_NONE;
		// state to return to after metaDataProperty
		int oldState = STATE_NONE;
		// current geometry kind
		int oldState2 = STATE_NONE;

		// A start tag that fits no branch leaves the state unchanged, so an unknown element
		// directly inside a feature or collection is passed over together with its text.
		for( int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
				.next() )
		{
			if( eventType == XmlPullParser.START_TAG )
			{
				String tag = parser.getName();
				String namespace = parser.getNamespace();

				// Nothing is read until the ymaps root opens in the ymaps namespace, and a
				// collection is accepted only directly under that root or inside another
				// collection.
				if( state == STATE_NONE && YMAPS_TAG.equals(tag)
						&& YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
					state = STATE_START;
				else if( (state == STATE_START || state == STATE_COLLECTION)
						&& GEO_OBJECT_COLLECTION_TAG.equals(tag)
						&& YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_COLLECTION;
					// node is null only for the first collection, which becomes the root; every
					// later collection nests under the current node.
					if( node == null )    // start
					{
						initialState = STATE_COLLECTION;
						node = new RouteNode();
					}
					else    // substates
					{
						// A nested collection is added to both collections and children and the
						// parent is pushed. The child stays node until its end tag pops the
						// parent, so children keeps collections and features in document order.
						RouteNode returnNode = new RouteNode();

						if( node.children == null )
							node.children = new ArrayList<>();
						if( node.collections == null )
							node.collections = new ArrayList<RouteNode>();
						node.collections.add(returnNode);
						node.children.add(returnNode);
						stack.push(node);

						initialState = STATE_COLLECTION;
						node = returnNode;
					}
				}
				else if( state == STATE_COLLECTION
						&& GEO_OBJECT_TAG.equals(tag) && YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					// A GeoObject is accepted only directly inside a collection, so node cannot be
					// null here. The feature joins the node's waypoints and children and becomes
					// the owner of the following name, description, style, corners and geometry.
					state = STATE_FEATURE;
					waypoint = new RouteWaypoint2();
					if( node.children == null )
						node.children = new ArrayList<>();
					if( node.waypoints == null )
						node.waypoints = new ArrayList<RouteWaypoint2>();
					node.waypoints.add(waypoint);
					node.children.add(waypoint);
					initialState = STATE_FEATURE;
				}
				else if( (state == STATE_FEATURE || state == STATE_COLLECTION)
						&& METADATA_PROPERTY_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					// parseExtra reads inside the metaDataProperty element and may stop on its END_TAG;
					// otherwise that END_TAG is left for this loop to match STATE_META.
					if( state == STATE_FEATURE )
						waypoint.metaData = parseExtra(parser);
					else if( state == STATE_COLLECTION )
						node.metaData = parseExtra(parser);
					if( parser.getEventType() != XmlPullParser.END_TAG
							|| !METADATA_PROPERTY_TAG.equals(parser.getName()) )
					{
						// While the state is STATE_META every event is ignored, until the
						// metaDataProperty end tag puts oldState back.
						oldState = state;
						state = STATE_META;
					}
				}
				else if( (state == STATE_FEATURE || state == STATE_COLLECTION)
						&& NAME_TAG.equals(tag) && GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_NAME;
				}
				else if( (state == STATE_FEATURE || state == STATE_COLLECTION)
						&& DESCRIPTION_TAG.equals(tag) && GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_DESCRIPTION;
				}
				else if( (state == STATE_FEATURE || state == STATE_COLLECTION)
						&& STYLE_TAG.equals(tag) && YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_STYLE;
				}
				else if( (state == STATE_FEATURE || state == STATE_COLLECTION)
						&& BOUNDED_BY_TAG.equals(tag) && GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_BOUNDED_BY;
				}
				else if( state == STATE_BOUNDED_BY && ENVELOPE_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_ENVELOPE;
				}
				else if( state == STATE_ENVELOPE && LOWER_CORNER_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_LOWER_CORNER;
				}
				else if( state == STATE_ENVELOPE && UPPER_CORNER_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_UPPER_CORNER;
				}
				else if( state == STATE_FEATURE && POINT_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					// oldState2 remembers the geometry kind, so a pos end tag returns to it and
					// pos text knows whether to create a point or extend a line.
					oldState2 = STATE_POINT;
					state = STATE_POINT;
				}
				else if( state == STATE_FEATURE && LINE_STRING_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					oldState2 = STATE_LINE;
					state = STATE_LINE;
				}
				else if( state == STATE_FEATURE && POLYGON_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					oldState2 = STATE_POLYGON;
					// Children of a Polygon fit no start branch, so the state stays at Polygon and
					// their text is dropped until the Polygon end tag.
					state = STATE_POLYGON;
				}
				else if( (state == STATE_POINT || state == STATE_LINE)
						&& POS_TAG.equals(tag) && GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					state = STATE_POS;
				}
				else if( state == STATE_LINE && POS_LIST_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					// posList is accepted only inside a LineString, and its end tag always returns
					// to STATE_LINE.
					state = STATE_POS_LIST;
				}
			}
			else if( eventType == XmlPullParser.END_TAG )
			{
				String tag = parser.getName();
				String namespace = parser.getNamespace();

				// End tags mirror the start branches. Properties and geometries return to
				// initialState, their owner. Corners return to the Envelope, the Envelope to
				// boundedBy, a pos to the kind in oldState2, a posList to its LineString, and
				// metaDataProperty to oldState.
				if( state == STATE_START && YMAPS_TAG.equals(tag)
						&& YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
					state = STATE_NONE;
				else if( state == STATE_COLLECTION
						&& GEO_OBJECT_COLLECTION_TAG.equals(tag)
						&& YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					initialState = STATE_COLLECTION;
					// Ending a nested collection pops its parent back into node. The root's end
					// tag finds the stack empty, so node stays on the root, which parse later
					// stores as the result.
					if( !stack.isEmpty() )
					{
						node = stack.pop();
						state = STATE_COLLECTION;
					}
					else
						state = STATE_COLLECTION;
				}
				else if( state == STATE_FEATURE && GEO_OBJECT_TAG.equals(tag)
						&& YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
				{
					// Closing a feature hands ownership back to the enclosing collection and
					// clears waypoint.
					state = STATE_COLLECTION;
					initialState = STATE_COLLECTION;
					waypoint = null;
				}
				else if( state == STATE_META && METADATA_PROPERTY_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = oldState;
				else if( state == STATE_NAME && NAME_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = initialState;
				else if( state == STATE_DESCRIPTION && DESCRIPTION_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = initialState;
				else if( state == STATE_STYLE && STYLE_TAG.equals(tag)
						&& YMAPS_NAMESPACE.equalsIgnoreCase(namespace) )
					state = initialState;
				else if( state == STATE_BOUNDED_BY && BOUNDED_BY_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = initialState;
				else if( state == STATE_ENVELOPE && ENVELOPE_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = STATE_BOUNDED_BY;
				else if( state == STATE_LOWER_CORNER && LOWER_CORNER_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = STATE_ENVELOPE;
				else if( state == STATE_UPPER_CORNER && UPPER_CORNER_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = STATE_ENVELOPE;
				else if( state == STATE_POINT && POINT_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = initialState;
				else if( state == STATE_LINE && LINE_STRING_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = initialState;
				else if( state == STATE_POLYGON && POLYGON_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = initialState;
				else if( state == STATE_POS && POS_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = oldState2;
				else if( state == STATE_POS_LIST && POS_LIST_TAG.equals(tag)
						&& GML_NAMESPACE.equalsIgnoreCase(namespace) )
					state = STATE_LINE;
			}
			else if( eventType == XmlPullParser.TEXT )
			{
				// Only the states listed here use text. Whitespace between child elements arrives
				// in container states such as STATE_FEATURE or STATE_POINT and falls through the
				// switch.
				switch( state )
				{
				case STATE_NAME:
					// initialState picks the owner. A second text event in the same element
					// replaces the earlier value rather than appending to it.
					if( initialState == STATE_FEATURE && waypoint != null )
						waypoint.name = parser.getText();
					else if( initialState == STATE_COLLECTION )
						node.name = parser.getText();
					break;

				case STATE_DESCRIPTION:
					if( initialState == STATE_FEATURE && waypoint != null )
						waypoint.description = parser.getText();
					else if( initialState == STATE_COLLECTION )
						node.description = parser.getText();
					break;

				case STATE_STYLE:
					if( initialState == STATE_FEATURE && waypoint != null )
						waypoint.style = parser.getText();
					else if( initialState == STATE_COLLECTION )
						node.style = parser.getText();
					break;

				case STATE_POS:
				case STATE_LOWER_CORNER:
				case STATE_UPPER_CORNER:
					// Corners are stored on whichever owner is current, but a pos is used only
					// inside a feature.
					Point point = parsePoint(parser.getText());
					if( initialState == STATE_FEATURE && waypoint != null )
					{
						if( state == STATE_LOWER_CORNER )
							waypoint.lowerCorner = point;
						else if( state == STATE_UPPER_CORNER )
							waypoint.upperCorner = point;
						else if( state == STATE_POS )
						{
							// In a Point, each pos replaces the geometry with a new
							// PointGeometry2. In a LineString, each pos is appended and the
							// LineGeometry2 is created on the first one, so three pos elements
							// give a three-point line.
							if( oldState2 == STATE_POINT )
							{
								waypoint.geometry = new PointGeometry2();
								((PointGeometry2) waypoint.geometry).point = point;
							}
							else if( oldState2 == STATE_LINE )
							{
								if( waypoint.geometry == null )
								{
									waypoint.geometry = new LineGeometry2();
									((LineGeometry2) waypoint.geometry).points = new ArrayList<Point>();
								}
								((LineGeometry2) waypoint.geometry).points.add(point);
							}
						}
					}
					else if( initialState == STATE_COLLECTION && node != null )
						if( state == STATE_LOWER_CORNER )
							node.lowerCorner = point;
						else if( state == STATE_UPPER_CORNER )
							node.upperCorner = point;
					break;

				case STATE_POS_LIST:
					// space separated "lon lat" pairs
					String posList = parser.getText();
					StringTokenizer tokenizer = new StringTokenizer(posList," ");
					// Tokens are paired in order and an odd last token is ignored: "37.6 55.7 37.7
					// 55.8 1" gives 5 tokens and pListSize 2, so the points are (37.6, 55.7) and
					// (37.7, 55.8) before conversion.
					int pListSize = tokenizer.countTokens()/2;
					// A posList replaces any geometry already on the feature instead of adding to
					// it.
					waypoint.geometry = new LineGeometry2();
					((LineGeometry2) waypoint.geometry).points = new ArrayList<Point>(pListSize);

					for( int index = 0; index < pListSize; index++ )
					{
						// Each pair is joined again as "lon lat", so parsePoint splits it the same
						// way as the text of a pos.
						String lon = tokenizer.nextToken();
						String lat = tokenizer.nextToken();
						((LineGeometry2)waypoint.geometry).points.add(parsePoint(lon + " " + lat));
					}

					break;
				}
			}
		}

		// After the root collection's end tag, node points at the root again, so the whole tree is
		// stored here; with no collection, null is stored.
		this.result = node;
	}

	/**
	 * Converts a "lon lat" string to map coordinates; malformed input gives an empty point.
	 */
	private Point parsePoint(String point)
	{
		// Example: "37.62 55.75" splits at index 5 into lon 37.62 and lat 55.75, and
		// CoordConversion.toXY then writes the converted point into result.
		Point result = new Point();
		// Without a space, sep is -1 and substring throws. Extra values break the latitude,
		// because "1 2 3" leaves "2 3" for parseFloat. Either failure is caught, and the caller
		// gets the Point as constructed, with no conversion applied.
		int sep = point.indexOf(' ');
		try
        {
            // geoPoint is an instance field, so two parses running at once on one instance would
            // overwrite each other's coordinates.
            geoPoint.setLon( Float.parseFloat(point.substring(0, sep)));
            geoPoint.setLat( Float.parseFloat(point.substring(sep + 1)));
            
            CoordConversion.toXY(geoPoint, result);
        }catch(Exception e)
        {
        }
        	
    	return result;
	}

	/**
	 * Called with the parser on a metaDataProperty start tag; the returned object becomes the
	 * metaData of the current feature or collection.
	 */
	protected abstract MetaData2 parseExtra(XmlPullParser parser) throws IOException,
			XmlPullParserException;
}
