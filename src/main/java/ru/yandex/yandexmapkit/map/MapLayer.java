/*
 * Describes one map layer and converts lists of layers to and from a small XML format. Layers come
 * either from a NativeParcel through read or from XML through the parseLayers overloads. The
 * String and InputStream forms build a namespace-aware pull parser and pass it to the
 * XmlPullParser form, which walks the tags with a small state machine. toXml writes the same
 * attribute names that parser reads and skips custom layers, while parsed layers always come back
 * with isCustom false.
 */
package ru.yandex.yandexmapkit.map;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.Callback2;
import unnamed.Exposed;
import unnamed.NativeParcel;

@Callback2
@Exposed
public class MapLayer
{
    public static final String FILE_NAME = "maplayer.xml";
    /**
     * State starts at 0, becomes STATE_ROOT on map_layers, and becomes STATE_LAYER on an accepted
     * l tag. An l tag is handled only in STATE_ROOT, so any l before map_layers is ignored.
     */
    private static final int STATE_LAYER = 2;

    private static final int STATE_ROOT = 1;

    @Exposed
    public int layerId;

    @Exposed
    public boolean isCustom;

    @Exposed
    public String name;

    @Exposed
    public String requestName;

    @Exposed
    public int sizeInPixels;

    @Exposed
    public int version;

    @Exposed
    public boolean isService;

    @Exposed
    public boolean isAllowNightMode;

    public MapLayer(String requestName, int layerId, String name, int version, boolean service, int sizeInPixels, boolean allowsNightMode, boolean isCustom)
    {
        this.requestName = requestName;
        this.layerId = layerId;
        this.name = name;
        this.version = version;
        this.isService = service;
        this.sizeInPixels = sizeInPixels;
        this.isAllowNightMode = allowsNightMode;
        this.isCustom = isCustom;
    }

    /**
     * The read order must match the parcel layout: int, two strings, int, boolean, int, then two
     * booleans.
     */
    public static MapLayer read(NativeParcel src)
    {
        int layerId = src.readInt();
        String requestName = src.readString();
        String name = src.readString();
        int version = src.readInt();
        boolean service = src.readBoolean();
        int sizeInPixels = src.readInt();
        boolean allowsNightMode = src.readBoolean();
        boolean isCustom = src.readBoolean();
        return new MapLayer(requestName, layerId, name, version, service, sizeInPixels, allowsNightMode, isCustom);
    }

    public static List<MapLayer> parseLayers(XmlPullParser xpp)
    {
    	ArrayList <MapLayer> mapLayerList = null;
    	
    	try 
    	{
			int event = xpp.getEventType();
			mapLayerList = new ArrayList<MapLayer>();
			MapLayer mapLayer = null;
			int state = 0;
			 
			while (event != XmlPullParser.END_DOCUMENT) 
			{
				if (event == XmlPullParser.START_TAG) 
				{
					String name = xpp.getName();
					if ("map_layers".equals(name)) 
					{
						state = STATE_ROOT;
					} 
					else if (state == STATE_ROOT && "l".equals(name))
					{
						// A missing or non-numeric id makes Integer.parseInt throw; the outer
						// catch below logs it.
						try 
						{
							String request = xpp.getAttributeValue(null, "request");
							int id = Integer.parseInt(xpp.getAttributeValue(null, "id"));
							String layerName = xpp.getAttributeValue(null, "name");
							// Optional numbers fall back to defaults, because parseInt throws
							// NumberFormatException for null as well as for bad text. The defaults
							// are ver -1, service false and size 128, and service="2" also gives
							// false since only 1 counts.
							int ver = -1;
							try 
							{
								ver = Integer.parseInt(xpp.getAttributeValue(null, "ver"));
							} catch (NumberFormatException e) {}
							
							boolean service = false;
							try 
							{
								service = Integer.parseInt(xpp.getAttributeValue(null, "service")) == 1;
							} catch (NumberFormatException e) {}
							
							int size = 128;
							try 
							{
								size = Integer.parseInt(xpp.getAttributeValue(null, "size_in_pixels"));
							} catch (NumberFormatException e) {}
							
							// Only "no" or "0", in any letter case, turns night mode off; a
							// missing attribute or any other text such as "maybe" leaves it on.
							boolean allow = true;// SUPPRESS CHECKSTYLE
							String ss = xpp.getAttributeValue(null, "allows_night_mode");
							if (ss != null) 
							{
								if ("no".equals(ss.toLowerCase()) || "0".equals(ss.toLowerCase())) 
								{
									allow = false;
								} 
								else if ("yes".equals(ss.toLowerCase()) || "1".equals(ss.toLowerCase())) 
								{
									allow = true;
								}
							}
							mapLayer = new MapLayer(request, id, layerName, ver, service, size, allow, false);
							state = STATE_LAYER;
						} 
						catch (Exception ex) 
						{
							Log.w("startup", "can't parse map layers tag layer" + ex);
							state = STATE_LAYER;
						}
					}
				}
				else if (event == XmlPullParser.END_TAG) 
				{
					String name = xpp.getName();
					 
					// The layer is added on the end tag, not the start tag. Pull parsers also
					// report an END_TAG for self-closing tags like the ones toXml writes, so those
					// layers are added too.
					if ("l".equals(name)&& mapLayer != null) 
					{
						mapLayerList.add(mapLayer);
						state = STATE_ROOT;
					}
				}
				event = xpp.next();
			}
		} 
    	catch (Exception e)
    	{
			Log.w("maplayer", "Error while parse xml " + e);
			// Any parser error discards the whole list, so the caller gets null rather than a
			// partial result.
			mapLayerList = null;
		}
    	 
    	return mapLayerList;
    }

    public static List<MapLayer> parseLayers(String xml)
    {
        // Encodes the string with the platform default charset, then delegates to the stream form.
        return parseLayers(new ByteArrayInputStream(xml.getBytes()));
    }

    public static List<MapLayer> parseLayers(InputStream istream)
    {
    	List<MapLayer> layers = null;

    	try 
    	{
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory.newPullParser();
			// A null encoding leaves the parser to determine the encoding itself, for example from
			// the XML declaration.
			parser.setInput(istream, null);
			layers = parseLayers(parser);
		} 
    	catch (Exception e) 
    	{
			// Setup failures also end in null, so callers cannot tell a setup error from a parse
			// error.
			Log.w("maplayer", "Error while parse xml " + e);
		}
		           
    	return layers;
    }

    public static String toXml(List<MapLayer> layers)
    {
        // A null or empty list gives null instead of an empty document. A list holding only custom
        // layers still gives a map_layers element with no children.
        if (layers == null || layers.size() == 0)
            return null;

        StringBuilder sb = new StringBuilder(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<map_layers>");
        for (MapLayer l : layers)
        {
            if (l.isCustom)
                continue;
            sb.append("<l request=\"").append(escapeXml(l.requestName)+"\" ");
            sb.append("id=\"").append(l.layerId+"\" ");
            sb.append("name=\"").append(escapeXml(l.name)+"\" ");
            // A negative version is left out, and the parser then reads it back as -1. For
            // example, -5 is written as no ver attribute and returns as -1.
            if (l.version >= 0)
                sb.append("ver=\"").append(l.version+"\" ");
            // Booleans are written as 1 or 0, which parseLayers reads back to the same values.
            sb.append("service=\"").append((l.isService ? 1 : 0)+"\" ");
            sb.append("size_in_pixels=\"").append(l.sizeInPixels+"\" ");
            sb.append("allows_night_mode=\"").append((l.isAllowNightMode ? "1" : "0")+"\" ");
            sb.append("/> ");
        }
        sb.append("</map_layers>");
        return sb.toString();
    }

    // Escapes characters that are not allowed inside a quoted XML attribute value
    private static String escapeXml(String value)
    {
        // null is returned as is, and the caller's string concatenation then writes it as the text
        // null.
        if (value == null)
            return null;
        // & is replaced first so the & that starts a later entity is not escaped again. For
        // example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
