/*
 * Parses a downloaded feed of comments into a list of UserPointsComment items. parseComments
 * ungzips the payload when needed, then drives a pull parser: each entry start tag makes a new
 * item, child start tags set the state that tells which field the next text fills, their end tags
 * reset the state, and each entry end tag appends the item. Errors are printed, and whatever was
 * collected up to that point is returned.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.userspoints.UserPointsComment;

public class UserPointCommentsParser {

	public ArrayList<UserPointsComment> parseComments(DownloadJob job) {
		ArrayList<UserPointsComment> comments =	new ArrayList<UserPointsComment>();
		InputStream zipStream = null;
		ByteArrayInputStream btin = new ByteArrayInputStream(job.getPayload());
		try {
			if (Utils.isGzipped(job.getPayload()))
				zipStream = new GZIPInputStream(btin);
			else
				zipStream = btin;
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(zipStream, null);
			// Reading the current event first and calling next at the bottom of the loop means the
			// first event is checked before advancing.
			int eventType = xpp.getEventType();
			UserPointsComment item = null;
			int state = STATE_NONE;
			// STATES
			// -1 - none
			// 1 - entry
			// 2 - entry / title
			// 3 - entry / id
			// 4 - entry / uri
			// 6 - entry / author
			// 7 - entry / author / name
			// 8 - entry / updated
			// 9 - entry / content
			// 10 - entry / updated_ago_text
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					String name = xpp.getName();
					// Tag names are matched anywhere in the document, so a title or name outside
					// an entry still changes the state, but its text is ignored while no item
					// exists yet.
					if ("entry".equals(name)) {
						item = new UserPointsComment();
						state = STATE_ENTRY;
					}
					else if ("title".equals(name)) {
						state = STATE_ENTRY_TITLE;
					}
					else if ("id".equals(name)) {
						state = STATE_ENTRY_ID;
					}
					else if ("author".equals(name)) {
						state = STATE_ENTRY_AUTHOR;
					}
					else if ("uri".equals(name)) {
						state = STATE_ENTRY_URI;
					}
					else if ("name".equals(name)) {
						state = STATE_ENTRY_AUTHOR_NAME;
					}
					else if ("updated".equals(name)) {
						state = STATE_ENTRY_UPDATED;
					}
					else if ("content".equals(name)) {
						state = STATE_ENTRY_CONTENT;
					}
					else if ("updated_ago_text".equals(name)) {
						state = STATE_ENTRY_LABEL;
					}
				}
				else if(eventType == XmlPullParser.END_TAG) {
					String name = xpp.getName();
					if ("entry".equals(name)) {
						// The state is not reset here; between entries it is usually already
						// STATE_NONE from the last child's end tag.
						comments.add(item);
					}
					else if ("title".equals(name)) { 
						state = STATE_NONE;
					}
					else if ("id".equals(name)) { 
						state = STATE_NONE;
					}
					else if ("author".equals(name)) { 
						state = STATE_NONE;
					}
					else if ("name".equals(name)) { 
						state = STATE_NONE;
					}
					else if ("updated".equals(name)) { 
						state = STATE_NONE;
					}
					else if ("content".equals(name)) { 
						state = STATE_NONE;
					}
					else if ("uri".equals(name)) { 
						state = STATE_NONE;
					}
					else if ("updated_ago_text".equals(name)) { 
						state = STATE_NONE;
					}
				}
				else if(eventType == XmlPullParser.TEXT) {
					// End tags reset the state to STATE_NONE, so whitespace between elements does
					// not overwrite fields. In states with no case here, such as STATE_ENTRY and
					// STATE_ENTRY_AUTHOR, text is dropped.
					if (item != null) {
						switch(state) {
						case STATE_ENTRY_TITLE:
							item.setTitle(xpp.getText());
							break;
						case STATE_ENTRY_ID:
							item.setServerId(xpp.getText());
							break;
						case STATE_ENTRY_AUTHOR_NAME:
							item.setAuthorName(xpp.getText());
							// the author name is stored as the uri as well
						case STATE_ENTRY_URI:
							// Author name and uri both write the uuid, so whichever comes later
							// wins: with name then uri, the uuid ends as the uri.
							item.setUuid(xpp.getText());
							break;
						case STATE_ENTRY_UPDATED:
							item.setUpdated(xpp.getText());
							break;
						case STATE_ENTRY_CONTENT:
							item.setText(xpp.getText());
							// the content is stored as the label as well
						case STATE_ENTRY_LABEL:
							// The label likewise holds whichever of content or updated_ago_text
							// came last.
							item.setLabel(xpp.getText());
							break;
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		finally {
			if (zipStream != null) {
				try {
					zipStream.close();
				} catch (IOException e) {}
			}
			try {
				if (btin != null) btin.close();
			} catch (IOException e) {}
		}
		// Never null; an empty or unparseable body gives an empty list.
		return comments;
	}

	private static final int STATE_NONE = -1;
	private static final int STATE_ENTRY = 1;
	private static final int STATE_ENTRY_TITLE = 2;
	private static final int STATE_ENTRY_ID = 3;
	private static final int STATE_ENTRY_URI = 4;
	private static final int STATE_ENTRY_AUTHOR = 6;
	private static final int STATE_ENTRY_AUTHOR_NAME = 7;
	private static final int STATE_ENTRY_UPDATED = 8;
	private static final int STATE_ENTRY_CONTENT = 9;
	private static final int STATE_ENTRY_LABEL = 10;
}
