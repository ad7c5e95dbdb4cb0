/*
 * Turns a user-points download into overlay items and refresh settings that go to the
 * UserPointOverlay given to the constructor. parseGpx ungzips the payload when needed and walks it
 * with a pull parser. A wpt start tag builds a pending UserPointOverlayItem from its attributes,
 * child end tags fill in its title, description, URL and approval, and the wpt end tag hands it to
 * the category overlay the callback returns for its index. Timing and text elements go to the
 * callback as soon as they close.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;

public class GpxUserPointsParser {

	private static final String TAG_GPX = "gpx";
	private static final String TAG_WPT = "wpt";
	private static final String TAG_NAME = "name";
	private static final String TAG_COMMENT = "comment";
	private static final String TAG_TIME = "time";
	private static final String TAG_NO_VOTING = "no_voting";

	private static final String TAG_USERPOI = "userpoi";
	private static final String TAG_NEXT_UPDATE = "next_update";
	private static final String TAG_EXPIRE_TIMEOUT = "expire_timeout";
	private static final String TAG_RETRY_TIMEOUT = "retry_timeout";
	private static final String TAG_NO_VOTING_TEXT = "no_voting_text";

	public static final int UNSET = -1;

	private UserPointOverlay callback;
	public int version = UNSET;
	/**
	 * Upper bound on the points accepted, read from the gpx count attribute; while it stays UNSET
	 * no waypoint passes the check parsedCount < expectedCount, since 0 < -1 is false.
	 */
	private int expectedCount = UNSET;
	/**
	 * Not reset between calls, so a second parseGpx on the same instance keeps counting from the
	 * first.
	 */
	private int parsedCount;
	private GeoPoint point;
	private String pointId;
	private int categoryIndex;
	private int vote;
	private String voteDate;
	private UserPointOverlayItem overlayItem;
	public byte mode;
	public int status;
	public long lastModified;

	public GpxUserPointsParser(UserPointOverlay overlay) {
		callback = overlay;
	}

	public boolean parseGpx(DownloadJob job) {
		// Holds the text of the latest TEXT event and is never cleared, so each end tag uses
		// whatever text came last before it.
		String tagText = null;
		InputStream in = null;
		ByteArrayInputStream btin = new ByteArrayInputStream(job.getPayload());
		try {
			// The body goes through GZIPInputStream only when Utils.isGzipped accepts the raw bytes.
			// Otherwise the bytes are read as plain XML.
			if (Utils.isGzipped(job.getPayload()))
				in = new GZIPInputStream(btin);
			else
				in = btin;
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			int eventType;
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equals(TAG_GPX)) {
						try {
							// A missing or non-numeric count makes parseInt throw, which ends
							// parsing with false.
							this.expectedCount = Integer.parseInt(parser.getAttributeValue(null, "count"));
						}
						catch(Exception e) {
							Log.w("UserPointsArea.startElement()", "Invalid attribute count in tag gpx");
							return false;
						}
					}
					else if (name.equals(TAG_WPT)) {
						try {
							// Latitude, longitude and catidx are required; if any fails, the catch
							// clears the point so the matching wpt end tag adds nothing.
							this.point = new GeoPoint(Utils.parseCoordinate(parser.getAttributeValue(null, "lat")), 
									Utils.parseCoordinate(parser.getAttributeValue(null, "lon")));
							this.categoryIndex = Integer.parseInt(parser.getAttributeValue(null, "catidx"));
							this.pointId = parser.getAttributeValue(null, "point_id");
							String tmp = parser.getAttributeValue(null, "vote");
							if (tmp != null)
								this.vote = Integer.parseInt(tmp);
							else
								this.vote = 0;
							this.voteDate = parser.getAttributeValue(null, "vote_dt");
							this.overlayItem = new UserPointOverlayItem(this.point, null, this.categoryIndex);
							this.overlayItem.setPointKey(pointId);
							this.overlayItem.setApproved(false);
							this.overlayItem.setVotes(vote);
							this.overlayItem.setAuthor(this.voteDate);
							// Boolean(String) is true only for "true" in any case, so a missing
							// hidden attribute leaves the item visible.
							Boolean visible = new Boolean(parser.getAttributeValue(null, "hidden"));
							this.overlayItem.setVisible(!visible);
						}
						catch(Exception e) {
							point = null;
							categoryIndex = 0;
							pointId = "";
							vote = 0;
							voteDate = null;
						}
					}
				}
				else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (name.equals(TAG_GPX)) {
						//do nothing
					}
					else if (name.equals(TAG_NEXT_UPDATE)) {
						// parseScaledInt treats values above 29 as seconds and scales them to
						// milliseconds: "30" becomes 30000, while "20" stays 20.
						callback.setMinRefreshMs(parseScaledInt(tagText, 29, 1000));
					}
					else if (name.equals(TAG_EXPIRE_TIMEOUT)) {
						callback.setMaxRefreshMs(parseScaledInt(tagText, 29, 1000));
					}
					else if (name.equals(TAG_RETRY_TIMEOUT)) {
						// With threshold 0 and factor 1 the text is only parsed, and anything
						// non-numeric becomes 0.
						callback.setRetryDelayMs(parseScaledInt(tagText, 0, 1));
					}
					else if (name.equals(TAG_NO_VOTING_TEXT)) {
						callback.setSelectedPoint(tagText);
					}
					else if (name.equals(TAG_WPT)) {
						// Once expectedCount points have been counted, later waypoints are
						// dropped; a missing category also counts the point but does not add it.
						if (this.point != null && parsedCount < this.expectedCount) {
							UserPointsCategoryOverlay category =
									callback.getCategory(categoryIndex);
							if (category != null && this.overlayItem != null) {
								category.addItem(this.overlayItem);
								// Clearing the pending item keeps later name, comment, time or
								// no_voting end tags from changing an item that is already added.
								this.overlayItem = null;
							}
							parsedCount++;
						}
					}
					else if (name.equals(TAG_NAME)) {
						if (this.overlayItem != null) {
							this.overlayItem.setTitle(tagText);
						}
					}
					else if (name.equals(TAG_COMMENT)) {
						if (this.overlayItem != null) {
							this.overlayItem.setDescription(tagText);
						}
					}
					else if (name.equals(TAG_TIME)) {
						if (this.overlayItem != null) {
							this.overlayItem.setUrl(tagText);
						}
					}

					else if (name.equals(TAG_NO_VOTING)) {
						if (this.overlayItem != null) {
							this.overlayItem.setApproved(true);
						}
					}
				}
				else if (eventType == XmlPullParser.TEXT) {
					tagText = parser.getText();
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
		finally {
			if (btin != null) {
				try {
					btin.close();
				}
				catch (IOException e1) {}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		// True only when the whole document was read; a bad count attribute or any thrown error
		// returns false instead.
		return true;
	}

	/**
	 * Parses value and multiplies it by mul only when it is above threshold; unparseable or null
	 * input gives 0.
	 */
	private int parseScaledInt(String value, int threshold, int mul) {
		int res = 0;
		try {
			res = Integer.parseInt(value);
		}
		catch(Exception e) {
			res = 0;
		}
		if (res > threshold)
			res *= mul;
		return res;
	}
}
