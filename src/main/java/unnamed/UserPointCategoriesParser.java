/*
 * Reads the user-point category catalogue from an XML stream into UserPointsCategoryOverlay
 * objects keyed by category index. parse creates the map from the catlist element, adds one
 * overlay per cat, and then attaches zoom ranges, icons and comment labels to whichever cat was
 * seen last. The section and iconState fields track whether the parser is inside an icons or
 * comment_templates block and which icon variant the next image is for. Known server-side titles
 * are swapped for localized resource strings both for category names and for template labels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.BitmapDrawableManager;

public class UserPointCategoriesParser {

	private static final int STATE_NONE = 0;
	private static final int STATE_CATLIST = 1;
	private static final int STATE_ICONS = 2;
	private static final int STATE_NORMAL = 3;
	private static final int STATE_DISABLED = 4;
	private static final int STATE_MENU = 5;
	private static final int STATE_UNUSED_6 = 6;
	private static final int STATE_SETPOINT = 7;
	private static final int STATE_UNUSED_8 = 8;
	private static final int STATE_COMMENT_TEMPLATES = 9;
	private static final int STATE_UNUSED_10 = 10;

	private static final String TAG_CATLIST = "catlist";
	private static final String TAG_CAT = "cat";
	private static final String TAG_ICONS = "icons";
	private static final String TAG_NORMAL = "normal";
	private static final String TAG_DISABLED = "disabled";
	private static final String TAG_MENU = "menu";
	private static final String TAG_SETPOINT = "setpoint";
	private static final String TAG_I = "i";
	private static final String TAG_COMMENT_TEMPLATES = "comment_templates";
	private static final String TAG_TEMPLATE = "template";

	/**
	 * STATE_ICONS or STATE_COMMENT_TEMPLATES while inside that block, otherwise STATE_NONE; i and
	 * template tags are only handled when it matches.
	 */
	private int section;
	/**
	 * Selects which setter on the category receives the next decoded image.
	 */
	private int iconState;
	private int categoryIndex = -1;
	private String categoryName = null;
	private int defaultShow = -1;
	private int editable = -1;
	private int commentsAllowed = -1;
	/**
	 * Set on each i start tag and reused by its end tag, so the icon bitmap and the zoom interval
	 * share one size key.
	 */
	private int iconSize = 0;

	private int iconsVersion;
	public HashMap<Integer, UserPointsCategoryOverlay> categories;
	Context context;

	/**
	 * Keys are titles exactly as the server sends them; lookups need an exact match, and a miss
	 * leaves the text unchanged.
	 */
	private HashMap<String, String> titleTranslations = new HashMap<String, String>();

	public UserPointCategoriesParser(Context ctx) {
		context = ctx;
		titleTranslations.put("Разведение мостов", ctx.getString(R.string.bridges_separation));
		titleTranslations.put("Камера", ctx.getString(R.string.camera));
		titleTranslations.put("Разговорчики", ctx.getString(R.string.talking));
		titleTranslations.put("средний ряд", ctx.getString(R.string.middle_lane));
		titleTranslations.put("левый ряд", ctx.getString(R.string.left_lane));
		titleTranslations.put("правый ряд", ctx.getString(R.string.right_lane));
		titleTranslations.put("ДТП", ctx.getString(R.string.graytraffic));
		titleTranslations.put("Перекрытие", ctx.getString(R.string.blocks));
		titleTranslations.put("Прочее", ctx.getString(R.string.other_problem));
		titleTranslations.put("Дорожные работы", ctx.getString(R.string.highway_maintenance));
	}
	/**
	 * Takes ownership of the stream and closes it in finally, whatever the result.
	 */
	public boolean parse(InputStream in) {
		boolean valid = false;
		String tagText = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			int eventType;
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equals(TAG_CATLIST)) {
						try {
							this.iconsVersion = Integer.parseInt(parser.getAttributeValue(null, "iconsversion"));
							// The count attribute only sizes the map; it puts no limit on how many
							// categories are added.
							this.categories = new HashMap<Integer, UserPointsCategoryOverlay>(
									Integer.parseInt(parser.getAttributeValue(null, "count")));
							// valid turns true only here, so a document without catlist returns
							// false even if it parsed cleanly.
							valid = true;
						}
						catch(Exception e) {
							return false;
						}
					}
					if (name.equals(TAG_CAT)) {
						try {
							// idx, name and default_show are read together; if any one fails, all
							// three reset and the category is skipped.
							this.categoryIndex = Integer.parseInt(parser.getAttributeValue(null, "idx"));
							this.categoryName = parser.getAttributeValue(null, "name");
							if (titleTranslations.containsKey(this.categoryName)) {
								this.categoryName = titleTranslations.get(this.categoryName);
							}
							this.defaultShow = Integer.parseInt(parser.getAttributeValue(null, "default_show"));
						}
						catch(Exception e) {
							e.printStackTrace();
							this.categoryIndex = -1;
							this.categoryName = null;
							this.defaultShow = -1;
						}
						// editable and comments are optional and default to 1 and 0, and they are
						// read even when the required attributes failed.
						try {
							this.editable = Integer.parseInt(parser.getAttributeValue(null, "editable"));
						} catch (Exception e) {
							this.editable = 1;
						}
						try {
							this.commentsAllowed = Integer.parseInt(parser.getAttributeValue(null, "comments"));
						} catch (Exception e) {
							this.commentsAllowed = 0;
						}
						// categories exists only after catlist, so a cat with a good idx before
						// catlist throws, and parse then returns false.
						if (this.categoryIndex != -1) {
							this.categories.put(this.categoryIndex, 
									new UserPointsCategoryOverlay(categoryIndex, categoryName, defaultShow, editable, commentsAllowed));
						}
					}
					if (name.equals(TAG_COMMENT_TEMPLATES)) {
						section = STATE_COMMENT_TEMPLATES;
					}
					if (name.equals(TAG_ICONS)) {
						section = STATE_ICONS;
					}
					if (name.equals(TAG_NORMAL)) {
						this.iconState = STATE_NORMAL;
					}
					if (name.equals(TAG_DISABLED)) {
						this.iconState = STATE_DISABLED;
					}
					if (name.equals(TAG_MENU)) {
						this.iconState = STATE_MENU;
					}
					if (name.equals(TAG_SETPOINT)) {
						this.iconState = STATE_SETPOINT;
					}
					// Any missing or non-numeric attribute skips the zoom interval silently, but
					// iconSize may already be updated for the end tag.
					if (name.equals(TAG_I) && (section == STATE_ICONS)) {
						try {
							this.iconSize = Integer.parseInt(parser.getAttributeValue(null, "size"));
							int bindx = Integer.parseInt(parser.getAttributeValue(null, "bindx"));
							int bindy = Integer.parseInt(parser.getAttributeValue(null, "bindy"));
							int baloonx = Integer.parseInt(parser.getAttributeValue(null, "baloonx"));
							int baloony = Integer.parseInt(parser.getAttributeValue(null, "baloony"));
							int from = Integer.parseInt(parser.getAttributeValue(null, "zoom_from"));
							int to = Integer.parseInt(parser.getAttributeValue(null, "zoom_to"));

							// Uses the index of the most recent cat, so icon blocks must come
							// after their cat element; after a failed cat the index is -1 and
							// nothing is found.
							UserPointsCategoryOverlay category = categories.get(this.categoryIndex);
							if (category != null)
								category.setZoomInterval(this.iconSize, from, to, bindx, bindy, baloonx, baloony);
						}
						catch(Exception e) {
						}
					}
				}
				else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					// Labels also attach to the most recent cat, with the same title mapping as
					// category names.
					if (name.equals(TAG_TEMPLATE) && (section == STATE_COMMENT_TEMPLATES)) {
						UserPointsCategoryOverlay category = categories.get(this.categoryIndex);
						if (category != null) {
							if (titleTranslations.containsKey(tagText)) {
								tagText = titleTranslations.get(tagText);
							}
							category.addLabel(tagText);
						}
					}
					if (name.equals(TAG_COMMENT_TEMPLATES)) {
						section = STATE_NONE;
					}
					if (name.equals(TAG_ICONS)) {
						section = STATE_NONE;
					}
					if (name.equals(TAG_NORMAL)) {
						this.iconState = STATE_NONE;
					}
					if (name.equals(TAG_DISABLED)) {
						this.iconState = STATE_NONE;
					}
					if (name.equals(TAG_MENU)) {
						this.iconState = STATE_NONE;
					}
					// The image is the text read inside the i element, passed to Base642.decode.
					if (name.equals(TAG_I) && (section == STATE_ICONS)) {
						UserPointsCategoryOverlay category = categories.get(this.categoryIndex);
						if (tagText != null) {
							byte[] imageBytes = Base642.decode(tagText);
							Bitmap bmp;
							// Normal and disabled icons go through
							// BitmapDrawableManager.loadImage, and menu and setpoint icons through
							// BitmapFactory; a null bitmap from either sets nothing.
							switch (this.iconState) {
							case STATE_NORMAL:
							case STATE_DISABLED:
								bmp = BitmapDrawableManager.loadImage(imageBytes);
								break;
							default:
								bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
								break;
							}
							if (bmp != null) {
								// Normal and disabled images are stored per iconSize as zoom
								// icons; menu and setpoint images replace one single icon each.
								switch (this.iconState) {
								case STATE_NORMAL:
									if (category != null) {
										category.setZoomIcon(this.iconSize, new BitmapDrawable(this.context.getResources(), bmp));
									}
									break;
								case STATE_DISABLED:
									if (category != null) {
										category.setZoomSelectedIcon(this.iconSize, new BitmapDrawable(this.context.getResources(), bmp));
									}
									break;
								case STATE_MENU:
									if (category != null) {
										category.setIcon(new BitmapDrawable(this.context.getResources(), bmp));
									}
									break;
								case STATE_SETPOINT:
									if (category != null) {
										category.setSelectedIcon(new BitmapDrawable(this.context.getResources(), bmp));
									}
									break;
								}
							}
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
			try {
				if (in != null) in.close();
			} catch (IOException e) {}
		}
		// Errors inside single i tags are swallowed, so this can be true with some icons missing.
		return valid;
	}

	public int getIconsVersion() {
		return iconsVersion;
	}
	/**
	 * Null until a parse has read a catlist element.
	 */
	public HashMap<Integer, UserPointsCategoryOverlay> getCategories() {
		return categories;
	}
}
