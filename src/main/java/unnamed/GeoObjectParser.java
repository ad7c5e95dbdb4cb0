/*
 * Reads a ymaps/GML XML stream with a namespace-aware pull parser and builds a tree of
 * RouteSection collections holding RouteSegment2 items. The parse loop is one integer state
 * machine: start tags move it into deeper states, end tags move it back, and text events are
 * routed by the current state into names, titles, styles, corners and geometry. Nested collections
 * are linked into their parent's sections and children lists, with parents kept on a stack.
 * Coordinates are converted to projected points through a single shared GeoPoint. Metadata is
 * parsed by the subclass. The result is only readable through getCollection once parse has
 * returned.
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

public abstract class GeoObjectParser {

	/**
	 * Неизвестное тэг
	 */
	protected static final int STATE_NONE = 0;
	/**
	 * Корневой тэг Ymaps
	 */
	private static final int STATE_YMAPS = 1;
	/**
	 * Тэг коллекции
	 */
	private static final int STATE_COLLECTION = 2;
	/**
	 * Тэг объекта
	 */
	private static final int STATE_GEO_OBJECT = 3;
	/**
	 * Тэг точки
	 */
	private static final int STATE_POINT = 4;
	/**
	 * Тэг координат
	 */
	private static final int STATE_POS = 5;
	/**
	 * Тэг ломанной/линии
	 */
	private static final int STATE_LINE_STRING = 6;
	/**
	 * Тэг координат ломанной/линии
	 */
	private static final int STATE_POS_LIST = 7;
	/**
	 * Тэг полигона/многоугольника
	 */
	private static final int STATE_POLYGON = 8;
	/**
	 * Тэг имени
	 */
	private static final int STATE_NAME = 9;
	/**
	 * Тэг описания
	 */
	private static final int STATE_DESCRIPTION = 10;
	/**
	 * Тэг излишних метаданных
	 */
	private static final int STATE_SKIP = 11;

	/**
	 * Inside a ymaps style element; its text is stored in the owner's description field.
	 */
	private static final int STATE_STYLE = 12;

	/**
	 * Inside gml boundedBy; its Envelope's two corners become the owner's lowerCorner and
	 * upperCorner.
	 */
	private static final int STATE_BOUNDED_BY = 13;

	private static final int STATE_ENVELOPE = 14;

	private static final int STATE_LOWER_CORNER = 15;

	private static final int STATE_UPPER_CORNER = 16;

	protected static final String NS_YMAPS = "http://maps.yandex.ru/ymaps/1.x";

	protected static final String NS_GML = "http://www.opengis.net/gml";



	protected static final String TAG_YMAPS = "ymaps";

	protected static final String TAG_GEO_OBJECT = "GeoObject";

	protected static final String TAG_GEO_OBJECT_COLLECTION = "GeoObjectCollection";

	protected static final String TAG_STYLE = "style";

	protected static final String TAG_META_DATA_PROPERTY = "metaDataProperty";
	
	protected static final String TAG_POINT = "Point";

	protected static final String TAG_POS = "pos";

	protected static final String TAG_LINE_STRING = "LineString";

	protected static final String TAG_POS_LIST = "posList";

	protected static final String TAG_POLYGON = "Polygon";

	protected static final String TAG_NAME = "name";

	protected static final String TAG_DESCRIPTION = "description";

	protected static final String TAG_BOUNDED_BY = "boundedBy";

	protected static final String TAG_ENVELOPE = "Envelope";

	protected static final String TAG_LOWER_CORNER = "lowerCorner";

	protected static final String TAG_UPPER_CORNER = "upperCorner";

	/**
	 * Scratch value reused by every parsePoint call, so one instance must not parse two streams at
	 * once.
	 */
	private GeoPoint geoPoint = new GeoPoint();

	/**
	 * Outermost section of the last completed parse; null before parse is called or if no
	 * GeoObjectCollection was found.
	 */
	private RouteSection collection;

	/**
	 * Returns null until parse has finished without throwing.
	 */
	public RouteSection getCollection() {
		return collection;
	}

	/**
	 * Walks every event once; a tag with the wrong namespace or in an unexpected state matches no
	 * branch and is ignored, so its text is dropped.
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		// A null encoding lets the pull parser detect the encoding from the stream.
		xpp.setInput(in, null);
		int eventType = xpp.getEventType();
		int state = STATE_NONE;
		// The state to return to when the skipped metaDataProperty element closes.
		int stateAfterSkip = state;

		// Local working copy, always the section currently being filled; it shadows the field
		// until the end of parse.
		RouteSection collection = null;
		// Holds enclosing sections while a nested collection is open, so its end tag can restore
		// the parent.
		Stack<RouteSection> stack = new Stack<RouteSection>();
		

		RouteSegment2 item = null;

		// Says whether name, description, style and corner text belong to the current item or the
		// current collection, and which state those elements return to.
		int parentState = state;
		String name = null;
		String nspace = null;
		// Remembers Point or LineString so a closing pos returns there and its text is stored as
		// the right geometry.
		int geoStructureState = STATE_NONE;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				name = xpp.getName();
				nspace = xpp.getNamespace();
				// Until the ymaps root opens, nothing else can match, because every other branch
				// needs a non-NONE state.
				if (state == STATE_NONE && TAG_YMAPS.equals(name) && NS_YMAPS.equalsIgnoreCase(nspace)) {
					state = STATE_YMAPS;
				} else if ((state == STATE_YMAPS || state == STATE_COLLECTION) && TAG_GEO_OBJECT_COLLECTION.equals(name)
						&& NS_YMAPS.equalsIgnoreCase(nspace)) {
					state = STATE_COLLECTION;
					// The first collection becomes the root; each later one is nested under the
					// section that is current.
					if (collection == null) {
						collection = new RouteSection();
						parentState = state;
					} else {
						RouteSection oldSection =collection;
						collection = new RouteSection();
						if (oldSection.children == null)
							oldSection.children = new ArrayList<>();
						if (oldSection.sections == null)
							oldSection.sections = new ArrayList<>();
						oldSection.sections.add(collection);
						oldSection.children.add(collection);
						// The parent is pushed only for nested collections, so the root is never
						// on the stack.
						stack.push(oldSection);
						parentState = state;
					}
				} else if (state == STATE_COLLECTION && TAG_GEO_OBJECT.equals(name) && NS_YMAPS.equalsIgnoreCase(nspace)) {
					state = STATE_GEO_OBJECT;
					
					
					// Each item goes into both the typed segments list and the ordered children
					// list of the current collection.
					item = new RouteSegment2();
					if (collection.children == null)
						collection.children = new ArrayList<>();
					if (collection.segments == null)
						collection.segments = new ArrayList<>();
					collection.segments.add(item);
					collection.children.add(item);

					parentState = state;
				} else if ((state == STATE_GEO_OBJECT || state == STATE_COLLECTION) && TAG_META_DATA_PROPERTY.equals(name)
						&& NS_GML.equalsIgnoreCase(nspace)) {
					if (state == STATE_GEO_OBJECT){
						// The subclass reads from the same parser. The SKIP state then blocks
						// every other start tag until a gml metaDataProperty end tag is seen.
						item.payload = parseMetaData(xpp);
					} else if (state == STATE_COLLECTION) {
						collection.payload = parseMetaData(xpp);
					}
					stateAfterSkip = state;
					state = STATE_SKIP;
					
				} else if ((state == STATE_GEO_OBJECT || state == STATE_COLLECTION) && TAG_NAME.equals(name)
						&& NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_NAME;
				} else if ((state == STATE_GEO_OBJECT || state == STATE_COLLECTION) && TAG_DESCRIPTION.equals(name)
						&& NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_DESCRIPTION;
				} else if ((state == STATE_GEO_OBJECT || state == STATE_COLLECTION) && TAG_STYLE.equals(name)
						&& NS_YMAPS.equalsIgnoreCase(nspace)) {
					state = STATE_STYLE;

				} else if ((state == STATE_GEO_OBJECT || state == STATE_COLLECTION) && TAG_BOUNDED_BY.equals(name)
						&& NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_BOUNDED_BY;

				} else if (state == STATE_BOUNDED_BY && TAG_ENVELOPE.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_ENVELOPE;
				} else if (state == STATE_ENVELOPE && TAG_LOWER_CORNER.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_LOWER_CORNER;
				} else if (state == STATE_ENVELOPE && TAG_UPPER_CORNER.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_UPPER_CORNER;
				} else if (state == STATE_GEO_OBJECT && TAG_POINT.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					geoStructureState = STATE_POINT;
					state = STATE_POINT;

				} else if (state == STATE_GEO_OBJECT && TAG_LINE_STRING.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					geoStructureState = STATE_LINE_STRING;
					state = STATE_LINE_STRING;

				} else if (state == STATE_GEO_OBJECT && TAG_POLYGON.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					geoStructureState = STATE_POLYGON;
					state = STATE_POLYGON;

				} else if ((state == STATE_POINT || state == STATE_LINE_STRING) && TAG_POS.equals(name)
						&& NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_POS;

				} else if (state == STATE_LINE_STRING && TAG_POS_LIST.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_POS_LIST;
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				name = xpp.getName();
				nspace = xpp.getNamespace();
				if (state == STATE_YMAPS && TAG_YMAPS.equals(name) && NS_YMAPS.equalsIgnoreCase(nspace)) {
					state = STATE_NONE;
				} else if (state == STATE_COLLECTION && TAG_GEO_OBJECT_COLLECTION.equals(name)
						&& NS_YMAPS.equalsIgnoreCase(nspace)) {
					// Popping restores the enclosing section. For the root the stack is empty, so
					// collection keeps the root and that is what ends up in the field.
					state = STATE_COLLECTION;
					parentState = STATE_COLLECTION;
					if (!stack.isEmpty()) {
						RouteSection old = stack.pop();
						collection =old;
					} 
				} else if (state == STATE_GEO_OBJECT && TAG_GEO_OBJECT.equals(name) && NS_YMAPS.equalsIgnoreCase(nspace)) {
					state = STATE_COLLECTION;
					parentState = STATE_COLLECTION;
					// Clearing item stops text that follows the object from being written into it.
					item = null;

				} else if (state == STATE_SKIP && TAG_META_DATA_PROPERTY.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = stateAfterSkip;
				} else if (state == STATE_NAME && TAG_NAME.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = parentState;
				} else if (state == STATE_DESCRIPTION && TAG_DESCRIPTION.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = parentState;
				} else if (state == STATE_STYLE && TAG_STYLE.equals(name) && NS_YMAPS.equalsIgnoreCase(nspace)) {
					state = parentState;

				} else if (state == STATE_BOUNDED_BY && TAG_BOUNDED_BY.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = parentState;

				} else if (state == STATE_ENVELOPE && TAG_ENVELOPE.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_BOUNDED_BY;
				} else if (state == STATE_LOWER_CORNER && TAG_LOWER_CORNER.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_ENVELOPE;
				} else if (state == STATE_UPPER_CORNER && TAG_UPPER_CORNER.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_ENVELOPE;
				} else if (state == STATE_POINT && TAG_POINT.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = parentState;

				} else if (state == STATE_LINE_STRING && TAG_LINE_STRING.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = parentState;

				} else if (state == STATE_POLYGON && TAG_POLYGON.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = parentState;

				} else if (state == STATE_POS && TAG_POS.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					// Returns to Point or LineString, whichever contained this pos.
					state = geoStructureState;

				} else if (state == STATE_POS_LIST && TAG_POS_LIST.equals(name) && NS_GML.equalsIgnoreCase(nspace)) {
					state = STATE_LINE_STRING;
				}
			} else if (eventType == XmlPullParser.TEXT) {

				// Text in any other state, such as whitespace between tags, is ignored.
				switch (state) {
				case STATE_POS:
				case STATE_LOWER_CORNER:
				case STATE_UPPER_CORNER: {
					String pos = xpp.getText();
					Point point = parsePoint(pos );
					// For example, a lowerCorner inside a GeoObject's boundedBy has parentState
					// GEO_OBJECT, so the point goes to item.lowerCorner rather than the
					// collection.
					if (parentState == STATE_GEO_OBJECT && item != null) {
						
						if (state == STATE_LOWER_CORNER) {
							item.lowerCorner = point;
						} else if (state == STATE_UPPER_CORNER) {
							item.upperCorner = point;
						} else if (geoStructureState == STATE_POINT) {
							// Each pos inside a Point replaces the details, so the last one wins.
							item.details = new PointGeometry();
							((PointGeometry) item.details).point = point;
						} else if (geoStructureState == STATE_LINE_STRING) {
							// Each pos inside a LineString adds one more point to the same line,
							// creating it on the first.
							if (item.details == null) {
								item.details = new LineGeometry();
								((LineGeometry)item.details).points = new ArrayList<Point>();
							}
							((LineGeometry) item.details).points.add(point);
						}
					} else if (parentState == STATE_COLLECTION &&collection != null){
						if (state == STATE_LOWER_CORNER) {
							collection.lowerCorner = point;
						} else if (state == STATE_UPPER_CORNER) {
							collection.upperCorner = point;
						}
					}
					break;
				}
				// Replaces any existing details with a new line. Tokens are split on spaces and
				// paired as lon/lat: "37.6 55.7 37.7 55.8" gives 4 tokens, so 2 points; an odd
				// last token is dropped.
				case STATE_POS_LIST: {
					String posList = xpp.getText();
					StringTokenizer stringTokenizer = new StringTokenizer(posList, " ");
					int tokens = stringTokenizer.countTokens() / 2;

					item.details = new LineGeometry();
					((LineGeometry)item.details).points = new ArrayList<Point>(tokens);
					for (int i = 0; i < tokens; i++) {
						String x = stringTokenizer.nextToken();
						String y = stringTokenizer.nextToken();
						((LineGeometry) item.details).points.add(parsePoint(x+' '+y));
					}
					break;
				}
				// gml name text is stored as subtitle.
				case STATE_NAME: {
					if (parentState == STATE_GEO_OBJECT && item != null) {
						item.subtitle= xpp.getText();
					} else if (parentState == STATE_COLLECTION){
						collection.subtitle= xpp.getText();
					}
					break;
				}
				// gml description text is stored as title.
				case STATE_DESCRIPTION: {
					if (parentState == STATE_GEO_OBJECT && item != null) {
						item.title= xpp.getText();
					} else if (parentState == STATE_COLLECTION){
						collection.title= xpp.getText();
					}
					break;
				}
				case STATE_STYLE: {
					if (parentState == STATE_GEO_OBJECT && item != null) {
						item.description= xpp.getText();
					} else if (parentState == STATE_COLLECTION){
						collection.description= xpp.getText();
					}
					break;
				}
				}

			}
			eventType = xpp.next();
		}

		// Published only after the whole document was read; an exception leaves the field as it
		// was.
		this.collection = collection;
	}

	/**
	 * Expects "lon lat" split at the first space. For example, "37.62 55.75" sets lon 37.62 and
	 * lat 55.75, then projects it into the new Point. Text with no space or a bad number throws
	 * inside the try, and the Point is returned as constructed.
	 */
	private Point parsePoint(String text) {
		Point point  = new Point();
		int idx = text.indexOf(' ');

		try {
			geoPoint.setLon(Float.parseFloat(text.substring(0, idx)));
			geoPoint.setLat(Float.parseFloat(text.substring(idx+1)));
			CoordConversion.toXY(geoPoint, point);
		} catch (Exception e) {
		}

		return point;

	}

	/**
	 * Called at a gml metaDataProperty start tag of an item or collection; its result becomes that
	 * owner's payload.
	 */
	abstract protected MetaData parseMetaData(XmlPullParser xpp) throws IOException, XmlPullParserException;

}
