package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.yandex.yandexmapkit.MapView;
import stubs.servers.LocalServers;

/** The community widget's screens: the club list from the club server, and the user's mood. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class})
public class ClubsTest {
    Activity map;
    LocalServers servers;

    @Before
    public void launch() throws Exception {
        map = AppProcess.launch();
        servers = new LocalServers();
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        // The controller gets the local servers' startup reply before any widget screen is opened.
        mapView.getMapController().onStartupReady(servers.startup("u1"));
    }

    @After
    public void end() {
        // The servers stop before the process state is reset.
        servers.stop();
        AppProcess.end();
    }

    /**
     * A button of the widget: the map starts the action the widget names (WidgetOverlay.startIntentAction),
     * and Android starts the screen that declares it.
     */
    Activity open(String action, String key) throws Exception {
        // The extras are those a widget button carries; the chosen screen sends button.key and
        // button.widget_id back in its result.
        map.startActivityForResult(new Intent("ru.yandex.yandexmapt.action." + action)
                .putExtra("button.key", key).putExtra("button.widget_id", "clubusers"), 112);
        // Robolectric records the started intent instead of starting it; it is resolved here and
        // turned into an explicit intent for the declaring screen.
        Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
        String screen = map.getPackageManager().resolveActivity(started, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                new Intent(started).setClassName(map, screen)).setup().get();
    }

    Activity openClubs() throws Exception {
        return open("W_CHOOSE_CLUB", "club");
    }

    Activity openMoods() throws Exception {
        return open("W_CHOOSE_MOOD", "mood");
    }

    /**
     * Signed out, the screen asks to sign in; its settings button opens the account screen, and
     * the screen stores the account that the account screen returns.
     */
    static void signIn(Activity screen, String login, String token) {
        // The sign-in prompt is the latest dialog; its positive button starts the account screen
        // for a result.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent accountScreen = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Delivers the account screen's answer as if it finished with RESULT_OK, carrying the
        // login, account type and token the screen stores.
        shadowOf(screen).receiveResult(accountScreen, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, login)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.yandex.passport")
                .putExtra(AccountManager.KEY_AUTHTOKEN, token));
    }

    /** Clicks the list row showing this text. */
    static void pick(ListView list, String text) {
        View row = SearchTest.find(list, text);
        // find may return a view nested inside a row; climbing to the list's direct child gives
        // the view that getPositionForView and performItemClick take.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // Passes the adapter's id for that position, as a real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void chosenClubIsKeptByTheServerAndReturnedToTheWidget() throws Exception {
        // Two clubs with ids 7 and 9.
        servers.club(7, "Runners");
        servers.club(9, "Cyclists");
        Activity signedOut = openClubs();
        signIn(signedOut, "alice", "t-alice");
        // the screen that asked stays open: it had waited for the account screen's result
        assertFalse(signedOut.isFinishing());

        // A second opening finds the stored account and loads the club list.
        Activity clubs = openClubs();
        ListView list = (ListView) clubs.findViewById(R.id.listView);
        // The list fills from the club server in the background; await idles the looper until
        // "Cyclists" appears.
        AppProcess.await(() -> SearchTest.find(list, "Cyclists") != null);
        assertNotNull(SearchTest.find(list, "Runners"));

        pick(list, "Cyclists");
        AppProcess.await(clubs::isFinishing);
        // The server keeps the chosen id 9 for alice's token, as the string "9".
        assertEquals("9", servers.userPrefs("t-alice").clubIds);
        // what the widget's button gets back
        assertEquals(Activity.RESULT_OK, shadowOf(clubs).getResultCode());
        Intent chosen = shadowOf(clubs).getResultIntent();
        assertEquals("club", chosen.getStringExtra("button.key"));
        assertEquals("9", chosen.getStringExtra("button.value"));
        assertEquals("clubusers", chosen.getStringExtra("button.widget_id"));
    }

    @Test
    public void moodIsKeptByTheServerAndItsNameShownNextTime() throws Exception {
        signIn(openMoods(), "alice", "t-alice");
        Activity moods = openMoods();

        // Picking this mood row opens a dialog for the mood's text.
        pick((ListView) moods.findViewById(R.id.moodsListView), moods.getString(R.string.widgets_clubs_mood_2));
        Dialog text = ShadowDialog.getLatestDialog();
        ((TextView) text.findViewById(R.id.input)).setText("Sunny");
        text.findViewById(R.id.ok).performClick();

        AppProcess.await(moods::isFinishing);
        assertEquals("Sunny", servers.userPrefs("t-alice").mood);
        // The icon id 2 is that of the row picked, named by widgets_clubs_mood_2.
        assertEquals(2, servers.userPrefs("t-alice").moodIconId);
        // A fresh screen shows the stored text "Sunny" among its rows.
        ListView again = (ListView) openMoods().findViewById(R.id.moodsListView);
        assertNotNull(SearchTest.find(again, "Sunny"));
    }
}
