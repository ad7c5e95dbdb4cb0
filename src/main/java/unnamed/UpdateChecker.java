/*
 * Drives a periodic self-update check. checkIfDue compares the stored last-check time with the
 * interval and, when due, records the new time and starts UpdateCheckThread. That thread calls
 * parseUpdateInfo, which fills availableBuild and updateUrl from the XML reply. If the available
 * build is newer, it then posts showUpdateDialog to the main thread. The interval, current build,
 * URL and available build are package-visible fields shared with the thread and the dialog
 * listeners.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class UpdateChecker {


    /**
     * Defaults to 21600000 ms, which is six hours; setCheckIntervalSeconds replaces it.
     */
    long checkIntervalMs = 21600000;

    /**
     * Build of the running app. It is sent in the query and compared against availableBuild.
     */
    long buildNumber;
    Context context;
    private String appName;
    private String appBranch;
    /**
     * Preferences file that holds the lastCheck timestamp key.
     */
    private static final String PREFS_NAME = "YandexAutoUpdaterPrefs";
    private static final long RETRY_DELAY_MS = 900000;
    /**
     * Reset before each request and written from the worker thread by parseUpdateInfo.
     */
    long availableBuild;
    String updateUrl;

    
    public UpdateChecker(Context ctx, String applicationName, String branchName, long currentBuild) {
        context = ctx;
        appName = applicationName;
        appBranch = branchName;
        buildNumber = currentBuild;
    }

    /**
     * A missing key reads as 0, so on a fresh install the first call checks unless the interval
     * was set enormous.
     */
    public void checkIfDue() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        long lastCheck = settings.getLong("lastCheck", 0);
        if (System.currentTimeMillis() - lastCheck > checkIntervalMs) {
            requestUpdateInfo();
        }
    }

    /**
     * Converts seconds to milliseconds, so 3600 gives 3600000. It affects only later comparisons,
     * not a check already started.
     */
    public void setCheckIntervalSeconds (long interval) {
        checkIntervalMs = interval * 1000;
    }


    /**
     * The timestamp is committed before the thread starts, so further checkIfDue calls during the
     * request find it not due and start no second thread.
     */
    private void requestUpdateInfo() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("lastCheck", System.currentTimeMillis());
        editor.commit();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet("https://beta.updates.example/update?app_name=" + appName + "&app_branch=" + appBranch + "&build_number=" + buildNumber + "&app_platform=android");
        // Cleared so a failed or partial parse leaves no values from an earlier check that could
        // trigger the dialog.
        updateUrl = "";
        availableBuild = 0;

        new UpdateCheckThread(this, httpClient, httpget, settings).start();

    }

    /**
     * Must run on the main thread. Being non-cancelable, the back key cannot dismiss it; the user
     * must pick Yes or Later.
     */
    final void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("New version available\nUpdate?")
                .setCancelable(false)
                .setPositiveButton("Yes", new OpenUpdateListener(this))
                .setNegativeButton("Later", new CancelClickListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Returns null if building the parser or parsing fails; the exception is only printed.
     */
    private Document parseXml(String text) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Refuse DOCTYPE declarations so external entities are never resolved, where the parser supports it
        dbf.setExpandEntityReferences(false);
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        Document doc = null;

        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            // Parses directly from the in-memory string through a character stream.
            is.setCharacterStream(new StringReader(text));
            doc = db.parse(is);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return doc;

    }

    /**
     * Reads the first current_build_info element and takes the text of its build_number and url
     * children. If a child repeats, the last one wins. Any exception is printed and stops the
     * loop, keeping whatever fields were already assigned.
     */
    final void parseUpdateInfo(String aStr) {

        Document doc = parseXml(aStr);
        //get available build & url
        // Get the nodes
        try {
            Node rootNode = doc.getElementsByTagName("current_build_info").item(0);
            NodeList nodes = rootNode.getChildNodes();

            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeName().contentEquals("build_number")) {
                    // Long.parseLong turns "1234" into 1234 but throws on surrounding whitespace,
                    // which ends the loop.
                    availableBuild = Long.parseLong(nodes.item(i).getFirstChild().getNodeValue());
                }
                if (nodes.item(i).getNodeName().contentEquals("url")) {
                    updateUrl = nodes.item(i).getFirstChild().getNodeValue();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
