/*
 * Checks the bookmarks screen end to end under Robolectric, with the map engine and geocoder calls
 * replaced by the EngineCalls shadows. Each test starts the app's process with AppProcess.launch
 * and resets its singletons with AppProcess.end. Bookmarks are written straight to the store with
 * LabelCursorAdapter.insertLabel, and the screen is then reached through the map's main menu,
 * following each started activity. Row actions go through the long-press menu, and the main looper
 * is idled after each action so the list's update lands before the asserts.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.labels.LabelsListActivity;
import ru.yandex.yandexmapt.mainmenu.MainMenuActivity;
import unnamed.LabelCursorAdapter;

/** Bookmarks: listed from the main menu, filtered, renamed, deleted and shown on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.GeoCoder.class})
public class BookmarksTest {
    // The last activity AppProcess.launch followed; the tests treat it as the map screen and cast
    // it to MapActivity to hand it intents.
    Activity map;

    @Before
    public void launch() throws Exception {
        map = AppProcess.launch();
    }

    @After
    public void end() {
        AppProcess.end();
    }

    static int rows(ListView list) {
        // Counts the adapter's items rather than the laid-out children, so the count reflects the
        // filter's result directly.
        return list.getAdapter().getCount();
    }

    /** The bookmarks screen, opened from the map's main menu. */
    Activity openBookmarks() {
        // The menu button starts the main menu; follow idles the looper and builds each started
        // activity, returning the newest.
        map.findViewById(R.id.map_menu).performClick();
        Activity menu = AppProcess.follow(map);
        menu.findViewById(R.id.main_menu_activity_bookmarks_item).performClick();
        return AppProcess.follow(menu);
    }

    /** Long-presses the row and picks the item of the menu that opens (0 edit, 1 delete). */
    static void longPressAndPick(ListView list, int row, int item) {
        // getChildAt takes an index among laid-out children, which equals the adapter position
        // only while the list shows its first row at the top.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        // The long press shows an item dialog; the latest dialog is that menu.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        // Idling lets the picked item's handler open the edit fragment or the delete confirmation
        // before the caller looks for it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void bookmarksAreListedFilteredRenamedDeletedAndShownOnTheMap() {
        // Written to the store directly, so the screen opens with exactly these two rows.
        LabelCursorAdapter.insertLabel(map, "Office", "Moscow, Arbat street, 10", new GeoPoint(55.750, 37.620));
        LabelCursorAdapter.insertLabel(map, "Home", "Moscow, Tverskaya street, 7", new GeoPoint(55.762, 37.607));

        Activity bookmarks = openBookmarks();
        ListView list = (ListView) bookmarks.findViewById(R.id.labels_list);
        assertEquals(2, rows(list));

        EditText filter = (EditText) bookmarks.findViewById(R.id.labels_filter);
        // "off" matches "Office" but not "Home", so after idling the adapter holds one row.
        filter.setText("off");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, rows(list));

        // an empty name takes the name the field suggests
        longPressAndPick(list, 0, 0);
        // The edit dialog is a support DialogFragment found by its tag; its view holds the name
        // field and the save button.
        View edit = ((DialogFragment) ((FragmentActivity) bookmarks).getSupportFragmentManager()
                .findFragmentByTag(LabelsListActivity.LABEL_EDIT_FRAGMENT_TAG)).getView();
        ((TextView) edit.findViewById(R.id.labels_edit_label)).setText("");
        edit.findViewById(R.id.labels_edit_button).performClick();
        // Clearing the filter brings both rows back, so the renamed row can be found by its text.
        filter.setText("");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The row saved with an empty name now shows the field's hint text, which is what
        // identifies it here.
        View suggested = SearchTest.find(list, bookmarks.getString(R.string.labels_edit_hint));
        assertNotNull(suggested);
        longPressAndPick(list, list.getPositionForView(suggested), 0);
        edit = ((DialogFragment) ((FragmentActivity) bookmarks).getSupportFragmentManager()
                .findFragmentByTag(LabelsListActivity.LABEL_EDIT_FRAGMENT_TAG)).getView();
        ((TextView) edit.findViewById(R.id.labels_edit_label)).setText("Work");
        edit.findViewById(R.id.labels_edit_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(SearchTest.find(list, "Work"));
        // No row shows the hint any more, so the same bookmark was renamed rather than a second
        // one added.
        assertNull(SearchTest.find(list, bookmarks.getString(R.string.labels_edit_hint)));

        // Item 1 opens a confirmation dialog; its positive button performs the deletion.
        longPressAndPick(list, list.getPositionForView(SearchTest.find(list, "Work")), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only "Home" is left after "Work" is deleted.
        assertEquals(1, rows(list));

        // the remaining bookmark opens on the map with its balloon
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The row click starts an activity rather than acting on the map, so the test delivers
        // that intent to the map activity itself.
        Intent show = shadowOf(bookmarks).getNextStartedActivity();
        ((MapActivity) map).handleIntent(show);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The balloon shown on the map carries the bookmark's name.
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        assertEquals("Home", mapView.getMapController().getOverlayManager().getBalloon().getBalloonItem().getText().toString());
    }

    /** An address found for one bookmark while another's menu is open changes neither the menu's bookmark nor the row. */
    @Test
    public void geocodeAnswerDuringTheMenuKeepsThePressedBookmark() {
        // No address for "Cafe", so a geocoder answer has a bookmark to fill in.
        LabelCursorAdapter.insertLabel(map, "Cafe", null, new GeoPoint(55.760, 37.610));
        LabelCursorAdapter.insertLabel(map, "Home", "Moscow, Tverskaya street, 7", new GeoPoint(55.762, 37.607));

        Activity bookmarks = openBookmarks();
        ListView list = (ListView) bookmarks.findViewById(R.id.labels_list);
        int home = list.getPositionForView(SearchTest.find(list, "Home"));
        // Opens the menu for "Home" without picking an item yet.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(home), home, home);
        AlertDialog pressed = (AlertDialog) ShadowDialog.getLatestDialog();

        // The address answer arrives while Home's menu is still open.
        EngineCalls.geoCodes.onAddressFound(SearchTest.SearchParcels.geoCode("Tverskaya street, 9", "Moscow"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Delete, picked on the dialog opened before the answer, then confirmed.
        shadowOf(pressed).clickOnItem(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Reads every stored label straight through the content resolver, independent of what the
        // list shows.
        List<Label> left = LabelCursorAdapter.searchLabels(bookmarks.getContentResolver(), null);
        assertEquals(1, left.size());
        assertEquals("Cafe", left.get(0).getName());
        // The found address went to "Cafe", and "Home", the bookmark pressed, is the one deleted.
        assertEquals("Tverskaya street, 9", left.get(0).getAddress());
    }
}
