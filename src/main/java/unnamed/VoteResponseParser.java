/*
 * Reads the XML reply to a vote from a download job's payload into status, errorMessage and
 * voteDate. The pull-parser walk sets status from error and vote_accepted start tags and records
 * the dt attribute of a vote tag. Only text directly under error is stored. It returns true only
 * when the final status is RESULT_VOTE_ACCEPTED.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.yandexmapkit.net.DownloadJob;

public class VoteResponseParser
{
    public static final int RESULT_UNKNOWN = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_VOTE_ACCEPTED = 2;

    /**
     * These keys mark the most recently opened element of interest; 0 means none.
     */
    public static final int KEY_ERROR = 1;
    public static final int KEY_VOTE_ACCEPTED = 2;
    public static final int KEY_VOTE = 3;

    public int status = RESULT_UNKNOWN;
    public String errorMessage;
    public String voteDate;
    public int pendingFlag;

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
            parser.setInput(inputStream, null);

            int currentKey = 0;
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
                            currentKey = KEY_ERROR;
                        } else if ("vote_accepted".equals(currentTag))
                        {
                            status = RESULT_VOTE_ACCEPTED;
                            currentKey = KEY_VOTE_ACCEPTED;
                        } else if ("vote".equals(currentTag))
                        {
                            currentKey = KEY_VOTE;
                            // voteDate is null if the vote tag has no dt attribute, and a later
                            // vote tag overwrites it.
                            voteDate = parser.getAttributeValue(null, "dt");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Any end tag clears the key, so error text that follows a nested child's
                        // closing tag is not captured.
                        currentKey = 0;
                        break;
                    case XmlPullParser.TEXT:
                        // Text under vote_accepted or vote is ignored; only KEY_ERROR stores text.
                        switch (currentKey)
                        {
                            case KEY_ERROR:
                                errorMessage = parser.getText();
                                break;
                        }
                }
                parserEvent = parser.next();
            }

        } catch (Throwable t)
        {
            // Any failure is printed and not rethrown. parse then returns based on the status
            // reached before the failure.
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
        // Both RESULT_ERROR and RESULT_UNKNOWN give false; callers can read status to tell them
        // apart.
        return status == RESULT_VOTE_ACCEPTED;
    }
}
