/*
 * Turns a suggest XML stream into SuggestItem objects using a pull parser with namespace
 * processing off. parse moves to the root, which must be a suggest element, and closes the stream
 * in every case. readItems collects each item child and skips any other element. readItem reads
 * the type and, for addresses, the lat and lon attributes, then the display, search and distance
 * children. skip and readText leave the parser on the end tag of the element they handled, which
 * the callers' loops rely on.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SuggestParser {

    private static final String ns = null;

    public List<SuggestItem> parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            return readItems(parser);
        } finally {
            in.close();
        }
    }

    private List<SuggestItem> readItems(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<SuggestItem> entries = new ArrayList<SuggestItem>();

        parser.require(XmlPullParser.START_TAG, ns, "suggest");
        // Ends at the suggest end tag, because readItem or skip consumes each child completely
        // before the next iteration.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("item")) {
                entries.add(readItem(parser));
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    // Parses the contents of an item type. 
    private SuggestItem readItem(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, ns, "item");

        final String type = parser.getAttributeValue(null, "type");

        String displayText = "";
        String searchText = "";
        String distanceText = "";

        // Defaults: distance stays -1 when no value is given, and coordinates stay 0.0 for any
        // item that is not an address.
        double distance = -1;
        double latitude = 0.0d;
        double longitude = 0.0d;

        // Only addresses read coordinates; if lat or lon is missing, Double.valueOf receives null
        // and throws.
        if(type.equalsIgnoreCase("address")){
            latitude = Double.valueOf(parser.getAttributeValue(null, "lat"));
            longitude = Double.valueOf(parser.getAttributeValue(null, "lon"));
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            final String name = parser.getName();
            if (name.equals("display")) {

                // display wraps one more element. nextTag enters that element, readText reads its
                // text and stops on its end tag, and the second nextTag lands on display's own end
                // tag.
                parser.nextTag();
                displayText = readText(parser);
                parser.nextTag();

            } else if (name.equals("search")) {

                searchText = readText(parser);

            } else if (name.equals("distance")) {

                // Reads the value and text children up to the end tag of distance; a value that is
                // not a number throws NumberFormatException.
                while(parser.next() != XmlPullParser.END_TAG){

                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    final String distanceTag = parser.getName();

                    if(distanceTag.equalsIgnoreCase("value")){
                       distance = Double.parseDouble(readText(parser));
                    }else if(distanceTag.equalsIgnoreCase("text")){
                       distanceText = readText(parser);
                    }
                }

            } else {
                skip(parser);
            }
        }

        return new SuggestItem(type, latitude, longitude, displayText, searchText, distance, distanceText);
    }


    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {

        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nesting from the current start tag and stops on the matching end tag; for
        // example, <a><b/></a> counts 1, 2, 1, 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * For <x>42</x>, returns "42" and leaves the parser on </x>. For an empty <x/>, next already
     * lands on the end tag, so it returns an empty string.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
}
