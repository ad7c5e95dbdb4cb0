/*
 * Turns an incoming intent's data URI into map actions. A geo: URI, a web-style or app-scheme
 * link, or a contacts content URI is parsed into a view position, a marked point, a search, a
 * route or a street view, and each is passed to MapActivity as a new intent or applied through
 * MapController. handleIntent picks the parser by prefix, and the HTTP parser fills small holder
 * objects while walking the query string, acting only once every parameter has been read. Short
 * links take an asynchronous detour: the token is stored in pendingUrl, the downloader asks back
 * for a job through onCreateDownloadJob, and onFinishDownload parses the XML reply and feeds the
 * resolved address back into handleHttpUri on the UI thread.
 */
package unnamed;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;

/**
 * Registered as this same instance with both the progress dialog and the downloader, so every
 * callback shares the pendingUrl and progressDialog fields.
 */
public class UriIntentHandler implements DialogInterface.OnCancelListener, DownloadHandler {
	/**
	 * Names are compared with equals, so matching is case-sensitive, apart from the bare
	 * no-balloon flag, which uses equalsIgnoreCase.
	 */
	private static final String KEY_SLL = "sll";
	private static final String KEY_CENTER = "center";
	private static final String KEY_SSPN = "sspn";
	private static final String KEY_PT = "pt";
	private static final String KEY_PT_LAT = "pt_lat";
	private static final String KEY_PT_LON = "pt_lon";
	private static final String KEY_DESC = "desc";
	private static final String KEY_NO_BALLOON = "no-balloon";
	private static final String KEY_OID = "oid"; // Идентификатор организации
	private static final String KEY_OL = "ol";
	private static final String KEY_STV = "stv";
	private static final String KEY_OLL = "oll";
	private static final String KEY_OST = "ost";
	private static final String KEY_DIR = "dir";
	private static final String KEY_RT = "rt";
	private static final String KEY_RTEXT = "rtext";
	private static final String KEY_TRAFFIC = "_traffic";
	private static final String KEY_ZOOM_SHORT = "z";
	
	/**
	 * Sentinels for "not given". Zoom -1 falls outside the 0..18 range that showMapPosition
	 * accepts, and 1000 is outside any valid latitude or longitude. Each show method compares
	 * against UNSET_FLOAT to decide whether a coordinate was supplied.
	 */
	private static final int UNSET_INT = -1;
	private static final float UNSET_FLOAT = 1000f;
	private static final String KEY_QUERY = "q";
	private static final String KEY_LL = "ll";
	private static final String KEY_LOC = "loc";
	private static final String KEY_ZOOM = "z";
	private static final String KEY_LAYERS = "l";
	private static final String LAYER_MAP = "map";
	private static final String LAYER_SAT = "sat";
	private static final String LAYER_PMAP = "pmap";
	private static final String LAYER_TRF = "trf";
	private static final String KEY_YANDEXUID = "yandexuid";
	private static final String KEY_LON = "lon";
	private static final String KEY_LAT = "lat";
	private static final String KEY_LAT_FROM = "lat_from";
	private static final String KEY_LON_FROM = "lon_from";
	private static final String KEY_LAT_TO = "lat_to";
	private static final String KEY_LON_TO = "lon_to";
	private static final String KEY_SADDR = "saddr";
	private static final String KEY_DADDR = "daddr";
	private static final String KEY_SHOW_JAMS = "show_jams";
	private static final String KEY_TEXT = "text";
	private static final String KEY_WHERE = "where";
	private static final String KEY_NEAR = "near";

	/**
	 * Handed to the downloader and checked in onCreateDownloadJob and onFinishDownload to
	 * recognise the short-link request; other ids get null and false.
	 */
	private static final int TINYURL_JOB_ID = 1;

	/**
	 * A link starting with any of these is not parsed locally; the rest of it is resolved through
	 * startTinyUrlDownload.
	 */
	private final String[] knownPrefixes = { "http://maps.yandex.ru/-/", "http://harita.yandex.com.tr/-/", "http://maps.yandex.ua/-/", "http://maps.yandex.com/-/" };

	MapActivity activity;
	MapController mapController;
	/**
	 * Set and cleared only in UI-thread code, and nulled after dismissal, so null means no dialog
	 * is showing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written just before downloadProccess is called, so that onCreateDownloadJob can read it when
	 * it builds the request URL. Starting a second download before the first job is created
	 * overwrites it.
	 */
	String pendingUrl;

	public UriIntentHandler(MapActivity activity, MapController mapContr) {
		this.activity = activity;
		this.mapController = mapContr;
	}

	/**
	 * The app's own scheme prefix is rewritten to http so those links go through the HTTP parser.
	 * Number or URL parse failures are logged here and end handling for this intent, and the
	 * method returns false whatever was done.
	 */
	public boolean handleIntent(Intent intent) {
		String queryString = intent.getDataString();

		// An intent without data, such as a plain launch, does nothing.
		if (queryString != null) {
			if (queryString.startsWith("yandexmaps")) {
				queryString = queryString.replaceFirst("yandexmaps", "http");
			}

			if (queryString.startsWith("geo")) {
				try {
					handleGeoUri(queryString);
				} catch (NumberFormatException e) {
					Log.e("UriParseFilter", "parseHttpUri", e);
				}
			} else if (queryString.startsWith("http") || queryString.startsWith("https")) {
				try {
					handleHttpUri(queryString);
				} catch (MalformedURLException e) {
					Log.e("UriParseFilter", "parseHttpUri", e);
				} catch (NumberFormatException e) {
					Log.e("UriParseFilter", "parseHttpUri", e);
				}
			} else if (queryString.startsWith("content")) {
				handleContentUri(queryString);
			}
		}

		return false;
	}

	/**
	 * The 'geo' scheme URI accepts the following formats: - \e geo:latitude,longitude - \e geo:latitude,longitude?z=zoom
	 * - \e geo:0,0?q=my+street+address - \e geo:0,0?q=latitude,longitude(label)
	 */
	private boolean handleGeoUri(String queryString) {
		final String SCHEME = "geo:";

		// The text after "geo:" is split at the first '?': the coordinate path comes before it and
		// the parameters after it. A '?' at position 0 is not taken as a separator, so the whole
		// text stays as the path.
		String uriData = queryString.substring(SCHEME.length());
		String params = null;

		// Filled either from a coordinate prefix of q or, failing that, from the path. Its lat and
		// lon are later compared with UNSET_FLOAT to see which happened.
		TextPoint point = new TextPoint(this);
		int zoom = UNSET_INT;
		String query = null;

		// Receives only utm_* values, yandexuid and the scheme name, which are then sent as an
		// event; other parameters never reach it.
		HashMap<String, String> paramScheme = new HashMap<String, String>();
		
		int paramStart = uriData.indexOf('?');
		if (paramStart > 0) {
			params = uriData.substring(paramStart + 1);
			uriData = uriData.substring(0, paramStart);

			StringTokenizer tok = new StringTokenizer(params, "&");
			while (tok.hasMoreTokens()) {
				String pair = tok.nextToken();
				int delim = pair.indexOf('=');
				if (delim > 0) {
					String name = pair.substring(0, delim);
					String value = Uri.decode(pair.substring(delim + 1));

					if (name.startsWith("utm_")) {
						paramScheme.put(name, value);
					}

					if (KEY_ZOOM.equals(name)) {
						try {
							// NumberFormat follows the default locale and parses a leading number.
							// Under a locale with '.' as the decimal separator, 15.7 gives zoom
							// 15, and a value with no leading number leaves zoom at UNSET_INT.
							zoom = NumberFormat.getInstance().parse(value).intValue();
						} catch (ParseException e) {
						}

					} else if (KEY_YANDEXUID.equals(name)) {
						paramScheme.put(name, value);
						
					} else if (KEY_QUERY.equals(name)) {
						query = Uri.decode(value).trim();
						// Only the first space-separated word is tried as coordinates. For
						// q=55.7,37.6 (Cafe) that word gives lat 55.7 and lon 37.6, and the
						// remainder "(Cafe)" loses its parentheses to become the label Cafe.
						String[] splittedSearch = query.split(" ");
						String[] coordinates = splitCoordinates(splittedSearch[0]); // extract coordinates from search
																					// string [lat, lon]
						if (coordinates.length > 1) {
							float lat = 0;
							float lon = 0;
							try {
								lat = Float.parseFloat(coordinates[0]);
								lon = Float.parseFloat(coordinates[1]);
							} catch (NumberFormatException e) {
							}
							// A zero in either coordinate keeps q as search text instead of a
							// point, and so does a failed parse, which leaves the value at 0.
							// Without a space before the label, as in 55.7,37.6(Cafe), the second
							// token fails to parse, so the whole string is searched.
							if (lat != 0 && lon != 0) {
								point.lat = lat;
								point.lon = lon;
								point.text = query.replaceFirst(splittedSearch[0], "").trim(); // get rest part of search
																								// string
								int startBracket = point.text.indexOf("("); // check if rest part looks like label string
								int endBracket = point.text.lastIndexOf(")"); // it should look like "(text)"
								if (startBracket == 0 && endBracket == point.text.length() - 1) // strip away the
																								// parenthesis
									point.text = point.text.substring(startBracket + 1, endBracket);
								// Emptying query here stops the search at the end from running for
								// text already used as a label.
								query = "";
							}
						}
					}
				}
			}
		}

		// The event is sent before the path coordinates are parsed, so it goes out even if that
		// parse throws below.
		paramScheme.put("scheme", "geo");
		MapApplication.sendEvent("application.open-by-urlscheme", paramScheme);
		if (paramScheme.containsKey(KEY_YANDEXUID)) {
			MapApplication.sendEvent("Yandexuid", new HashMap<String, String>() {{put(KEY_YANDEXUID, paramScheme.get(KEY_YANDEXUID));}});
		}

		// When q gave no point, the path is parsed instead. A 0,0 path leaves the point unset, so
		// only the text and the search apply. A non-numeric path throws NumberFormatException up
		// to handleIntent, and a path with fewer than two tokens shows nothing.
		if (point.lat == UNSET_FLOAT || point.lon == UNSET_FLOAT) {

			// parse coordinates from scheme path
			String[] coordinates = splitCoordinates(uriData); // extract coordinates from scheme path [lat, lon]
			if (coordinates.length > 1) {
				float lat = Float.parseFloat(coordinates[0]);
				float lon = Float.parseFloat(coordinates[1]);
				if (!(lat == 0 && lon == 0)) {
					point.lat = lat;
					point.lon = lon;
				}

				point.zoom = zoom;
				// For geo:55.7,37.6 with no q, the label becomes the path text 55.7,37.6.
				point.text = query != null && query.length() > 0 ? query : uriData; // query takes precedence over
																					// uriData

				showPointOnMap(point, null, false);
			}
		} else {
			// The point from q is shown with the z zoom, whatever the path holds.
			point.zoom = zoom;

			showPointOnMap(point, null, false);
		}

		// start search
		if (query != null && query.length() > 0) {
			// Runs for any q text left over, even when the path also produced a point.
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setClass(activity, activity.getClass());
			intent.putExtra(SearchManager.QUERY, query);
			activity.startActivity(intent);
		}

		return false;
	}

	/**
	 * Returns true only when the link was a short link handed to the downloader; a locally parsed
	 * link returns false. The path is checked for a region traffic page first, then the query
	 * string is parsed, and its actions run in a fixed order.
	 */
	private boolean handleHttpUri(String queryString) throws MalformedURLException {
		boolean showedRegion = false;

		for (String prefix : knownPrefixes) {
			if (queryString.startsWith(prefix)) {
				queryString = queryString.substring(prefix.length());
				// Decoded here and encoded again when onCreateDownloadJob builds the request URL.
				queryString = Uri.decode(queryString);
				startTinyUrlDownload(queryString);
				return true;
			}
		}

		HashMap<String, String> paramScheme = new HashMap<String, String>();
				
		// MalformedURLException propagates to the caller, which logs it.
		URL url = new URL(queryString);
		String path = url.getPath();
		if (path != null) {
			LabelDetails details = new LabelDetails(this);
			StringTokenizer pathTok = new StringTokenizer(path, "/");
			// Stops at the first region found, so later path parts are not examined.
			while (pathTok.hasMoreTokens() && !showedRegion) {
				String pair = pathTok.nextToken();
				// a path part like "<region>_traffic" is looked up in the bundled region list
				int delim = pair.indexOf(KEY_TRAFFIC);
				if (delim > 0) {
					// A path part abc_traffic gives the region abc. A part that starts with the
					// suffix gives delim 0 and is skipped.
					String region = pair.substring(0, delim);
					// Any failure reading or parsing the region list, including a matching entry
					// that lacks a field, is swallowed, and the part counts as unmatched.
					try {
						final Resources res = activity.getResources();

						InputStream is = res.openRawResource(R.raw.regions);

						byte[] b = new byte[is.available()];
						is.read(b);
						String lilUrl = new String(b);
						
						JSONObject reader = new JSONObject(lilUrl);
						JSONArray rows = reader.getJSONArray("regions");
						
						for (int i = 0; i < rows.length(); i++) {
							JSONObject row = rows.getJSONObject(i);

							// short_name is matched case-insensitively. loc is stored as
							// "lon,lat", and span is copied into extraLat and extraLon in that
							// order, which showSearchOrOrganisation turns into search bounds.
							if (row.getString("short_name").equalsIgnoreCase(region)) {
								details.name = row.getString("name");

								String loc = row.getString(KEY_LOC);
								String[] coord = splitCoordinates(loc);
								if (coord.length > 1) {
									details.lon = Float.parseFloat(coord[0]);
									details.lat = Float.parseFloat(coord[1]);
								}

								String span = row.getString("span");
								coord = splitCoordinates(span);
								if (coord.length > 1) {
									details.extraLat = Float.parseFloat(coord[0]);
									details.extraLon = Float.parseFloat(coord[1]);
								}

								// Traffic is switched on before the region search starts.
								mapController.setJamsVisible(true);
								
								showSearchOrOrganisation(details);
								showedRegion = true;
								
								break;
							}
						}
					} catch (Exception e) {
						
					}
				}
			}
		}
		
		String urlQuery = url.getQuery();
		// A link without a query string does nothing further and sends no event; only the region
		// path above may have acted.
		if (urlQuery != null) {
			StringTokenizer tok = new StringTokenizer(urlQuery, "&");
			// Parameters only fill these holders, and nothing is shown until the loop ends. Later
			// values overwrite earlier ones, and show_jams and l take effect at once.
			ViewPosition mapPosition = new ViewPosition(this);
			TextPoint point = new TextPoint(this);
			LabelDetails details = new LabelDetails(this);
			AnglePoint streetViewPosition = new AnglePoint(this);
			BoundsRect drivingRoute = new BoundsRect(this);
			boolean showStreetView = false;
			boolean showBalloon = false;

			while (tok.hasMoreTokens()) {
				String pair = tok.nextToken();
				int delim = pair.indexOf('=');
				if (delim > 0) {
					String name = pair.substring(0, delim);
					String value = Uri.decode(pair.substring(delim + 1));

					if (name.startsWith("utm_")) {
						paramScheme.put(name, value);
					}

					if (KEY_YANDEXUID.equals(name)) {
						paramScheme.put(name, value);
						
					} else if (KEY_LON.equals(name)) {
						// Float.parseFloat throws NumberFormatException on a bad number. The
						// exception leaves this method, so all later parameters and every show
						// step below are skipped.
						mapPosition.lon = Float.parseFloat(value);

					} else if (KEY_LAT.equals(name)) {
						mapPosition.lat = Float.parseFloat(value);
					} else if (KEY_SHOW_JAMS.equals(name)) {
						// "false", or any number parsing to 0, hides traffic. Any other value,
						// including text that does not parse, shows it.
						boolean showJams = true;
						if ("false".equals(value)) {
							showJams = false;
						} else {
							try {
								int showJamsInt = NumberFormat.getInstance().parse(value).intValue();
								if (showJamsInt == 0) {
									showJams = false;
								}
							} catch (ParseException e) {
							}
						}
						mapController.setJamsVisible(showJams);
						
					} else if (KEY_LL.equals(name)) {
						// ll is read as "lon,lat": ll=37.62,55.75 gives lon 37.62 and lat 55.75.
						String[] coord = splitCoordinates(value);
						if (coord.length > 1) {
							mapPosition.lon = Float.parseFloat(coord[0]);
							mapPosition.lat = Float.parseFloat(coord[1]);
						}

					} else if (KEY_QUERY.equals(name)) {
						// With a loc: prefix only the first word after it is kept: q=loc:abc def
						// gives the name abc.
						if (value.startsWith(KEY_LOC + ":")) {
							value = value.replaceFirst(KEY_LOC + ":", "");
							int space = value.indexOf(" ");
							details.name = space >= 0 ? value.substring(0, space) : value;
						} else {
							details.name = value;
						}

					} else if (KEY_ZOOM.equals(name)) {
						try {
							// The same zoom applies to the view and to the point extra.
							mapPosition.zoom = NumberFormat.getInstance().parse(value).intValue();
							point.zoom = mapPosition.zoom;
						} catch (ParseException e) {
						}

					} else if (KEY_LAYERS.equals(name)) {
						// setLayers first hides traffic, so an l parameter placed after show_jams
						// overrides it.
						setLayers(value);
						
					} else if (KEY_TEXT.equals(name)) {
							// q, text, daddr without coordinates, and saddr all write
							// details.name, so the last of them in the link wins.
							details.name = value;

						} else if (KEY_WHERE.equals(name) || KEY_NEAR.equals(name)) {
							boolean coordFound = false;
							try {
								// where and near accept "lon,lat". A value without two tokens, or
								// where either token fails to parse, becomes the address appended
								// to the search text.
								String[] coord = value.split(",");
								if (coord.length > 1) {
									details.lon = Float.parseFloat(coord[0]);
									details.lat = Float.parseFloat(coord[1]);
									coordFound = true;
								}
							} catch (NumberFormatException e) {

							}
							if (!coordFound)
								details.address = value;

						} else if (KEY_SLL.equals(name) || KEY_CENTER.equals(name)) {
							// sll and center give the search centre as "lon,lat".
							String[] coord = splitCoordinates(value);
							if (coord.length > 1) {
								details.lon = Float.parseFloat(coord[0]);
								details.lat = Float.parseFloat(coord[1]);
							}

					} else if (KEY_SSPN.equals(name)) {
						String[] coord = splitCoordinates(value);
						if (coord.length > 1) {
							// The first sspn token goes into extraLat and the second into
							// extraLon; showSearchOrOrganisation uses them to bound the search.
							details.extraLat = Float.parseFloat(coord[0]);
							details.extraLon = Float.parseFloat(coord[1]);
						}

					} else if (KEY_PT_LAT.equals(name)) {
						point.lat = Float.parseFloat(value);

					} else if (KEY_PT_LON.equals(name)) {
						point.lon = Float.parseFloat(value);

					} else if (KEY_DESC.equals(name)) {
						point.text = value;

					} else if (KEY_NO_BALLOON.equals(name)) {
						// showBalloon turns on for "true" or any nonzero number, and the flag is
						// later passed to showPointOnMap under the no-balloon extra.
						if ("true".equals(value))
							showBalloon = true;
						try {
							int showBalloonInt = NumberFormat.getInstance().parse(value).intValue();
							if (showBalloonInt != 0) {
								showBalloon = true;
							}
						} catch (ParseException e) {
						}
					} else if (KEY_PT.equals(name)) {

						// pt is "lon,lat[,text]": pt=37.62,55.75 gives the text 55.75,37.62, and a
						// third token replaces it. Text after a further comma is dropped by the
						// split.
						String[] coord = splitCoordinates(value);
						if (coord.length > 1) {
							point.lon = Float.parseFloat(coord[0]);
							point.lat = Float.parseFloat(coord[1]);

							point.text = coord[1] + "," + coord[0]; // set point text to 'pt'
						}
						if (coord.length > 2) {
							point.text = coord[2]; // set explicit text for 'pt'
						}

					} else if (KEY_OID.equals(name)) {
						// Stored in description and used only when there is no search text.
						details.description = value;
					} else if (KEY_OL.equals(name) && KEY_STV.equals(value)) { // this is a marker for Street view
																				// parameters
						showStreetView = true;
					} else if (KEY_OLL.equals(name)) {
						// oll gives the street view position as "lon,lat"; street view opens only
						// when ol=stv is also present.
						String[] coord = splitCoordinates(value);
						if (coord.length > 1) {
							streetViewPosition.lon = Float.parseFloat(coord[0]);
							streetViewPosition.lat = Float.parseFloat(coord[1]);
						}
					} else if (KEY_OST.equals(name)) {
						// ost is a "~" list of key:value items. Only dir is used, and its value up
						// to the first comma becomes the angle, so dir:120,5 gives 120.
						StringTokenizer tok3 = new StringTokenizer(value, "~");
						while (tok3.hasMoreTokens()) {
							String p = tok3.nextToken();
							delim = p.indexOf(':');
							if (delim > 0) {
								String valueL = p.substring(0, delim);
								value = Uri.decode(p.substring(delim + 1));
								if (KEY_DIR.equals(valueL)) {
									delim = value.indexOf(',');
									if (delim > 0) {
										float dir = Float.parseFloat(value.substring(0, delim));
										streetViewPosition.angle = dir;
									} else {
										streetViewPosition.angle = Float.parseFloat(value);
									}
								}
							}
						}
					} else if (KEY_LAT_FROM.equals(name)) {
						drivingRoute.startLat = Float.parseFloat(value);
					} else if (KEY_LON_FROM.equals(name)) {
						drivingRoute.startLon = Float.parseFloat(value);
					} else if (KEY_LAT_TO.equals(name)) {
						drivingRoute.endLat = Float.parseFloat(value);
					} else if (KEY_LON_TO.equals(name)) {
						drivingRoute.endLon = Float.parseFloat(value);
					} else if (KEY_DADDR.equals(name)) {
						// daddr is read as "lat,lon", the opposite order to ll and pt. If that
						// fails, the text becomes the search name.
						boolean coordinatesFound = false;
						String[] coord = splitCoordinates(value);
						if (coord.length > 1) {
							try {
								drivingRoute.endLat = Float.parseFloat(coord[0]);
								drivingRoute.endLon = Float.parseFloat(coord[1]);
								coordinatesFound = true;
							} catch (NumberFormatException e) {
							}
						}
						if (!coordinatesFound)
							details.name = value;
					} else if (KEY_SADDR.equals(name)) {
						// saddr sets the route start when it is "lat,lon", and it always becomes
						// the search name, even when the coordinates parsed.
						String point2 = value;
						String[] coord = splitCoordinates(value);
						if (coord.length > 1) {
							try {
								drivingRoute.startLat = Float.parseFloat(coord[0]);
								drivingRoute.startLon = Float.parseFloat(coord[1]);
							} catch (NumberFormatException e) {
							}
						}
						details.name = point2;
					} else if (KEY_RT.equals(name)) {
						// rt is a "~" list of "lon,lat" pairs. The first pair fills the start
						// while it is unset, and each later pair overwrites the end, so with three
						// pairs the middle one is lost. rt=37.6,55.7~30.3,59.9 gives start lat
						// 55.7, lon 37.6 and end lat 59.9, lon 30.3.
						StringTokenizer tok3 = new StringTokenizer(value, "~");
						while (tok3.hasMoreTokens()) {
							String p = tok3.nextToken();
							delim = p.indexOf(',');
							if (delim > 0) {
								String valueLon = p.substring(0, delim);
								String valueLat = Uri.decode(p.substring(delim + 1));
								if (drivingRoute.startLat == UNSET_FLOAT || drivingRoute.startLon == UNSET_FLOAT) {
									drivingRoute.startLat = Float.parseFloat(valueLat);
									drivingRoute.startLon = Float.parseFloat(valueLon);
								} else {
									drivingRoute.endLat = Float.parseFloat(valueLat);
									drivingRoute.endLon = Float.parseFloat(valueLon);
								}
							}
						}
					} else if (KEY_RTEXT.equals(name)) {
						// Works like rt, but each pair is "lat,lon".
						StringTokenizer tok3 = new StringTokenizer(value, "~");
						while (tok3.hasMoreTokens()) {
							String p = tok3.nextToken();
							delim = p.indexOf(',');
							if (delim > 0) {
								String valueLat = p.substring(0, delim);
								String valueLon = Uri.decode(p.substring(delim + 1));
								if (drivingRoute.startLat == UNSET_FLOAT || drivingRoute.startLon == UNSET_FLOAT) {
									drivingRoute.startLat = Float.parseFloat(valueLat);
									drivingRoute.startLon = Float.parseFloat(valueLon);
								} else {
									drivingRoute.endLat = Float.parseFloat(valueLat);
									drivingRoute.endLon = Float.parseFloat(valueLon);
								}
							}
						}
					}

				} else {
					// parameters given without a value
					if (KEY_NO_BALLOON.equalsIgnoreCase(pair)) {
						showBalloon = true;
					}
					// A bare show_jams turns traffic on. This comparison is case-sensitive, unlike
					// the one for no-balloon.
					if (KEY_SHOW_JAMS.equals(pair)) {
						mapController.setJamsVisible(true);
					}
				}
			}

			// Actions run in this order: centre the view, mark the point with the view centre
			// attached, start the search or organisation lookup, build the route, then open street
			// view. Each step does nothing while its holder is unset.
			showMapPosition(mapPosition);
			showPointOnMap(point, mapPosition, showBalloon);
			showSearchOrOrganisation(details);
			buildRoute(drivingRoute);
			if (showStreetView) {
				showStreetView(streetViewPosition);
			}
			
			// Sent after the actions start, and only for links that had a query string.
			paramScheme.put("scheme", "http");
			MapApplication.sendEvent("application.open-by-urlscheme", paramScheme);
			if (paramScheme.containsKey(KEY_YANDEXUID)) {
				MapApplication.sendEvent("Yandexuid", new HashMap<String, String>() {{put(KEY_YANDEXUID, paramScheme.get(KEY_YANDEXUID));}});
			}
		}

		return false;
	}

	private void setLayers(String value) {
		StringTokenizer tok = new StringTokenizer(value, ",");
		// Traffic is hidden first, so only a trf entry turns it back on. Each of map, sat or pmap
		// switches the base layer, so for l=sat,map the last one, map, stays.
		mapController.setJamsVisible(false);
		while (tok.hasMoreTokens()) {
			String layer = tok.nextToken();
			if (LAYER_MAP.equals(layer) || LAYER_SAT.equals(layer) || LAYER_PMAP.equals(layer)) {
				mapController.setCurrentMapLayer(mapController.getMapLayerByLayerRequestName(layer));
			} else if (LAYER_TRF.equals(layer)) {
				mapController.setJamsVisible(true);
			}
		}
	}

	private void showMapPosition(ViewPosition mapPosition) {
		// set map's position & zoom
		if (mapPosition.lat != UNSET_FLOAT && mapPosition.lon != UNSET_FLOAT) {
			GeoPoint viewPosition = new GeoPoint(mapPosition.lat, mapPosition.lon);
			// A zoom outside 0..18, including UNSET_INT, keeps the current zoom.
			if (mapPosition.zoom >= 0 && mapPosition.zoom <= 18) { // value is meaningful & zoom level is plausible
				mapController.setPositionNoAnimationTo(viewPosition, mapPosition.zoom);
			} else {
				mapController.setPositionNoAnimationTo(viewPosition);
			}
			mapController.doNotScrollToMyLocationAtStart();
		}
	}

	private void showPointOnMap(TextPoint point, ViewPosition mapPosition, boolean showBalloon) {
		// Nothing is sent unless both lat and lon are set. mapPosition is null on the geo path,
		// and then no view centre is attached.
		if (point.lat != UNSET_FLOAT && point.lon != UNSET_FLOAT) {
			Intent point1Intent = new Intent("ru.yandex.yandexmapt.action.SHOW_POINT_ON_MAP");
			point1Intent.putExtra(KEY_PT_LAT, point.lat);
			point1Intent.putExtra(KEY_PT_LON, point.lon);
			point1Intent.putExtra("zoom", point.zoom);
			point1Intent.putExtra(KEY_DESC, point.text);
			point1Intent.putExtra(KEY_NO_BALLOON, showBalloon);
			if (mapPosition != null && mapPosition.lat != UNSET_FLOAT && mapPosition.lon != UNSET_FLOAT) {
				point1Intent.putExtra(KEY_LAT, mapPosition.lat);
				point1Intent.putExtra(KEY_LON, mapPosition.lon);
			}
			activity.startActivity(point1Intent);
		}
	}

	private void showSearchOrOrganisation(LabelDetails details) {
		// search bounds from the center and the span
		GeoPoint leftTop = null;
		GeoPoint rightBottom = null;
		
		// Halves of extraLon shift latitude and halves of extraLat shift longitude. A centre at
		// lat 55.75, lon 37.62 with extraLat 0.4 and extraLon 0.2 gives left-top lat 55.85, lon
		// 37.42 and right-bottom lat 55.65, lon 37.82.
		if (details.lat != UNSET_FLOAT && details.lon != UNSET_FLOAT) {
			if (details.extraLat != UNSET_FLOAT && details.extraLon != UNSET_FLOAT) {
				leftTop = new GeoPoint();
				leftTop.setLat(details.lat + details.extraLon / 2);
				leftTop.setLon(details.lon - details.extraLat / 2);

				rightBottom = new GeoPoint();
				rightBottom.setLat(details.lat - details.extraLon / 2);
				rightBottom.setLon(details.lon + details.extraLat / 2);
			} 

			mapController.doNotScrollToMyLocationAtStart();

		}

		// start search
		String search = (details.name + " " + details.address).trim();
		if (search.length() > 0) {
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setClass(activity, activity.getClass());
			intent.putExtra(SearchManager.QUERY, search);

			// Bounds are attached only when both the centre and the span were supplied.
			if (leftTop != null && rightBottom != null) {
				intent.putExtra("key.search.bound.ll.left-top", leftTop);
				intent.putExtra("key.search.bound.ll.right-bottom", rightBottom);
			}

			activity.startActivity(intent);

		} else if (details.description != null && details.description.length() > 0) {
			// найти по какому-то нашему ИД
			Intent intent = new Intent("ru.yandex.yandexmapt.action.SEARCH_ORGANISATION_BY_ID");
			intent.setClass(activity, activity.getClass());
			intent.putExtra("search.org.id", details.description);
			activity.startActivity(intent);

		}
	}

	private void showStreetView(AnglePoint streetViewPosition) {
		// Coordinates and angle are widened to double for the extras.
		if (streetViewPosition.lat != UNSET_FLOAT && streetViewPosition.lon != UNSET_FLOAT) {
			// show street view now
			Intent streetIntent = new Intent("ru.yandex.yandexmapt.action.SHOW_STREET_VIEW");
			streetIntent.putExtra("streetview.point.lat", (double) streetViewPosition.lat);
			streetIntent.putExtra("streetview.point.lon", (double) streetViewPosition.lon);
			streetIntent.putExtra("streetview.point.dir", (double) streetViewPosition.angle);
			activity.startActivity(streetIntent);
		}
	}

	private void buildRoute(BoundsRect drivingRoute) {
		// A route is requested when either endpoint has both coordinates. The other endpoint is
		// sent as it stands and may still be UNSET_FLOAT.
		if ((drivingRoute.endLat != UNSET_FLOAT && drivingRoute.endLon != UNSET_FLOAT)
				|| (drivingRoute.startLat != UNSET_FLOAT && drivingRoute.startLon != UNSET_FLOAT)) {
			Intent routeIntent = new Intent("ru.yandex.yandexmapt.action.BUILD_ROUTE_ON_MAP");
			routeIntent.putExtra(KEY_LAT_FROM, drivingRoute.startLat);
			routeIntent.putExtra(KEY_LON_FROM, drivingRoute.startLon);
			routeIntent.putExtra(KEY_LAT_TO, drivingRoute.endLat);
			routeIntent.putExtra(KEY_LON_TO, drivingRoute.endLon);
			activity.startActivity(routeIntent);
		}
	}

	/**
	 * Receives a string and splits it into tokens divided by the ',' character
	 * 
	 * @param text
	 *            - a text to split
	 * @return array of tokens
	 */
	private String[] splitCoordinates(String text) {
		// StringTokenizer skips empty tokens: "1,,2" gives two tokens and an empty string gives
		// none, so callers check for length > 1 before indexing.
		Vector<String> result = new Vector<String>();
		StringTokenizer tok = new StringTokenizer(text, ",");
		while (tok.hasMoreTokens()) {
			result.add(tok.nextToken());
		}
		String[] res = new String[result.size()];
		result.copyInto(res);
		return res;
	}

	private void handleContentUri(String queryString) {
		String search = null;

		// Handles two content URI forms. For legacy contact entries a single data column is read;
		// for contacts data rows an address is built. Any other content URI does nothing.
		if (queryString.startsWith("content://contacts/people")) {
			Uri personPoint = Uri.parse(queryString);
			search = getContactDataField(personPoint);
		} else if (queryString.startsWith("content://com.android.contacts/data/")) {
			Uri personPoint = Uri.parse(queryString);
			search = getContactAddress(personPoint);
		}

		// A lookup that failed or found no address starts nothing.
		if (search != null && search.length() > 0) {
			// Start search
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setClass(activity, activity.getClass());
			intent.putExtra(SearchManager.QUERY, search);
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns content of the supposed address field of the contact
	 * 
	 * @param contactUri
	 *            - contact's address
	 * @return a {@link String} with the address or null in case something went wrong
	 */
	private String getContactDataField(Uri contactUri) {

		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(contactUri, null, null, null, null);
			// A null cursor throws inside the try and yields null, an empty cursor falls through
			// to null, and the cursor is closed in finally on every path.
			if (cursor.moveToFirst()) {

				int dataColumnIndex = cursor.getColumnIndex(android.provider.Contacts.ContactMethods.DATA);
				return cursor.getString(dataColumnIndex);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}

	/**
	 * Returns a contact's address
	 * 
	 * @param contactUri
	 * @return a {@link String} with the address or null in case something went wrong
	 */
	private String getContactAddress(Uri contactUri) {

		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(contactUri, null, null, null, null);
			if (cursor.moveToFirst()) {
				// Joins the non-empty street, city, region and country values in the order
				// country, region, city, street, separated by ", ". With only city and street set,
				// the result is "city, street".
				String street = cursor.getString(cursor.getColumnIndex("data4"));
				String city = cursor
						.getString(cursor.getColumnIndex("data7"));
				String region = cursor.getString(cursor.getColumnIndex("data8"));
				String country = cursor.getString(cursor.getColumnIndex("data10"));

				StringBuilder address = new StringBuilder();
				if (country != null && country.length() > 0) {
					address.append(country);
				}
				if (region != null && region.length() > 0) {
					if (address.length() > 0) {
						address.append(", ");
					}
					address.append(region);
				}
				if (city != null && city.length() > 0) {
					if (address.length() > 0) {
						address.append(", ");
					}
					address.append(city);
				}
				if (street != null && street.length() > 0) {
					if (address.length() > 0) {
						address.append(", ");
					}
					address.append(street);
				}
				return address.toString();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}

	/***
	 * Initiates downloading tinyUrl. Creates and shows a progress dialog while downloading takes place
	 * 
	 * @param text
	 *            : tinyUrl string to specify for download
	 */
	private void startTinyUrlDownload(final String text) {
		// The dialog must be created on the UI thread, so the whole start is posted there,
		// including storing pendingUrl and queuing the job. Any earlier dialog is dismissed first.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				// The dialog is cancelable but ignores outside touches. Cancelling it only closes
				// the dialog, through onCancel.
				progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.get_data), true, true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(UriIntentHandler.this);

				pendingUrl = text;
				mapController.getDownloader().downloadProccess(UriIntentHandler.this, TINYURL_JOB_ID);
			}
		});
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		dismissProgressDialog();
	}

	/**
	 * Cancels, dismisses and clears the field; once the field is null, later calls do nothing.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public DownloadJob onCreateDownloadJob(int jobID) {
		DownloadJob result = null;

		if (jobID == TINYURL_JOB_ID) {
			// The request URL is the configured short-link server plus a retrieve query carrying
			// the UTF-8 URL-encoded token. Java platforms always support UTF-8, so the catch is
			// not expected to run.
			String tinyUrlServer = Downloader.getServer("tinyurl");
			StringBuilder url = new StringBuilder(tinyUrlServer);
			url.append("/tiny?method=retrieve&from=maps-androidos&token=");

			try {
				url.append(URLEncoder.encode(pendingUrl, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.d("tinyurl", "url=" + url);

			result = new DownloadJob(TINYURL_JOB_ID, url.toString(), this);
		}

		return result;
	}

	@Override
	/**
	 * Parses the result of tinyUrl download and opens the resulting URL
	 */
	public boolean onFinishDownload(final DownloadJob job, final boolean isForeground) {
		// Returns true for the short-link job and false for any other id. The payload is handled
		// on the UI thread because it touches the dialog and starts activities.
		boolean result = true;

		if (job.getId() == TINYURL_JOB_ID) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();

					byte[] data = job.getPayload();
					// Only an HTTP 200 reply with a payload is parsed; otherwise the dialog just
					// closes.
					if (job.getResultCode() == 200 && data != null) {

						InputStream is = null;
						try {
							InputStream binaryResult = new ByteArrayInputStream(data);
							// Utils.isGzipped decides whether the payload is wrapped in a GZIP
							// stream.
							if (Utils.isGzipped(data)) {
								binaryResult = new GZIPInputStream(binaryResult);
							}

							is = binaryResult;

							String resultStr = parseTinyUrlResponse(is);
							if (resultStr != null) {
								// An absolute address is parsed directly. Anything else, including
								// the empty string returned when no url element was found, is
								// treated as a path on the fixed maps host. If the resolved
								// address is itself a short link, another download starts.
								if (resultStr.startsWith("http")) {
									handleHttpUri(resultStr);
								} else {
									handleHttpUri("http://maps.yandex.ru" + resultStr);
								}
							}
						} catch (IOException e) {
							// MalformedURLException from handleHttpUri is an IOException, so it
							// lands here along with stream and gzip errors.
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
								}
							}
						}
					}

				}
			});
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Extracts the text of a url element inside a doc element with a three-state machine. A doc
	 * start sets URL_TAG, a url start then sets URL_VALUE, text in that state is captured, and the
	 * url end returns to URL_TAG. <doc><url>X</url></doc> gives X, a url outside any doc is
	 * ignored, the last captured text wins, and "" is returned when none is found.
	 */
	protected String parseTinyUrlResponse(InputStream inputStream) throws IOException, XmlPullParserException {
		String result = "";

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		XmlPullParser parser = factory.newPullParser();
		// A null encoding lets the parser detect it from the document.
		parser.setInput(inputStream, null);

		final int DEFAULT_STATE = 0;
		final int URL_VALUE = 1;
		final int URL_TAG = 2;
		int state = DEFAULT_STATE;
		String currentTag = "";

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				currentTag = parser.getName();

				if (currentTag.equals("doc")) {
					state = URL_TAG;
				} else {
					if (state == URL_TAG) {
						if (currentTag.equals("url")) {
							state = URL_VALUE;
						}
					}
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				currentTag = parser.getName();

				if (state == URL_VALUE && currentTag.equals("url")) {
					state = URL_TAG;
				}

			} else if (eventType == XmlPullParser.TEXT) {
				switch (state) {
				case URL_VALUE:
					result = parser.getText();
					break;

				default:
					break;
				}

			}
			eventType = parser.next();
		}

		return result;
	}

	/**
	 * Needs nothing at start, since startTinyUrlDownload has already shown the dialog.
	 */
	@Override
	public void onStartDownload(int jobID) {
	}

}
