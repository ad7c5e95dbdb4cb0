/*
 * Reads the XML reply to adding a point from a download job's payload into status, errorCode and
 * errorMessage. parse resets status, walks the document with a pull parser, and sets status from
 * the last error or point_added start tag it meets. Text inside either element is stored in
 * errorMessage. It returns true only when the final status is RESULT_POINT_ADDED. errorCode and
 * errorMessage are not reset, so values from an earlier call remain when a later reply lacks them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.net.DownloadJob;

public class PointAddResult
{
    public static final int RESULT_UNKNOWN = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_POINT_ADDED = 2;

    /**
     * errorCode comes from the code attribute of error. errorMessage receives the text of either
     * element, so after a success it holds the point_added text.
     */
    public String errorCode, errorMessage;
    public int status = RESULT_UNKNOWN;

    public boolean parse(DownloadJob job)
    {
        status = RESULT_UNKNOWN;

        ByteArrayInputStream inputStream = new ByteArrayInputStream(job.getPayload());
        try
        {
            // Get a XmlPullParserFactory
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            // Dont do namespace aware parsing
            factory.setNamespaceAware(false);

            // Get a new pull parser and set InputStream
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect the encoding from the payload.
            parser.setInput(inputStream, null);

            String currentKey = "";
            String currentTag = "";
            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        if ("error".equals(currentTag))
                        {
                            status = RESULT_ERROR;
                            // currentKey marks which element's text is kept; the matching end tag
                            // clears it.
                            currentKey = currentTag;
                            errorCode = parser.getAttributeValue(null, "code");
                        } else if ("point_added".equals(currentTag))
                        {
                            status = RESULT_POINT_ADDED;
                            currentKey = currentTag;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = parser.getName();
                        if ("error".equals(currentTag))
                        {
                            currentKey = "";
                        } else if ("point_added".equals(currentTag))
                        {
                            currentKey = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // text inside either <error> or <point_added>
                        if ("error".equals(currentKey) || "point_added".equals(currentKey))
                        {
                            // A later matching element overwrites text stored from an earlier one.
                            errorMessage = parser.getText();
                        }
                }
                parserEvent = parser.next();
            }

        } catch (Throwable t)
        {
            // Any failure, including malformed XML, is printed and not rethrown. parse then
            // returns based on the status reached so far, so a point_added tag read before the
            // error still yields true.
            t.printStackTrace();
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException ex)
                {

                }
            }
        }
        // Only RESULT_POINT_ADDED counts as success; RESULT_ERROR and RESULT_UNKNOWN both give
        // false.
        return status == RESULT_POINT_ADDED;
    }
}
