/*
 * Tests search on the map screen end to end under Robolectric, with the engine replaced by the
 * EngineCalls shadows. A test types a query through submit, answers as the engine by passing a
 * parcel from SearchParcels to the stored searcher callback, and runs the main looper so posted
 * work lands. It then follows the recorded intents into the result list, card, houses list or
 * share chooser by building those activities from them. Views are found by exact text with find or
 * by class with findType. Sign-in, reviews, street view and short links are driven the same way,
 * through the stored engine listeners or the service's callbacks.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.yandex.streetview.StreetViewService;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.cards.CardActivity;
import ru.yandex.yandexmapt.gui.CardSlidingDrawer;
import ru.yandex.yandexmapt.gui.OrganizationReviewsListView;
import ru.yandex.yandexmapt.search.HousesListActivity;
import ru.yandex.yandexmapt.search.SearchListActivity;
import ru.yandex.yandexmapt.search.cards.OrganizationCardFragment;
import ru.yandex.yandexmapt.suggest.YandexSuggestProvider;
import ru.yandex.yandexmapt.search.Address;
import stubs.servers.LocalServers;
import unnamed.NativeParcel;
import unnamed.ReviewResult;
import unnamed.SearchOverlay;

/** Search from the map screen: the search bar, the engine's answer, the result list and the cards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.Search.class, EngineCalls.Reviews.class, EngineCalls.GeoCoder.class, EngineCalls.StreetView.class})
public class SearchTest {
    Activity map;

    @Before
    public void launch() throws Exception {
        // calls is static and shared between tests, so it is emptied before the map launches; the
        // searcher and geocoder lists are left as they are.
        EngineCalls.calls.clear();
        map = AppProcess.launch();
    }

    @After
    public void end() {
        AppProcess.end();
    }

    /** Types the text into the search dialog's field and presses the keyboard's search key. */
    void submit(String text) {
        // The dialog is opened anew for each submit, so the latest dialog is the one just shown.
        map.findViewById(R.id.map_search).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView field = (TextView) dialog.findViewById(R.id.search_edit);
        field.setText(text);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the work the submit posted to the main looper before the test checks calls.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void typedQueryReachesTheEngineAndTheHistory() {
        // A query of only spaces must reach no engine, which the empty list below checks.
        submit("   ");
        assertEquals("[]", EngineCalls.calls.toString());

        submit("cafe");
        assertEquals("[search cafe]", EngineCalls.calls.toString());
        // The test reads the first row the suggest provider returns for an empty selection
        // argument; column 1 holds the query text.
        Cursor history = map.getContentResolver().query(YandexSuggestProvider.CONTENT_URI, null, null, new String[]{""}, null);
        assertTrue(history.moveToFirst());
        assertEquals("cafe", history.getString(1));
    }

    /**
     * The search dialog's pages: the categories, then the history of searches; dragging a page's
     * list hides the keyboard.
     */
    @Test
    public void searchDialogPagesListCategoriesAndHistoryAndADragHidesTheKeyboard() {
        // This earlier submit puts "cafe" into the history page read below.
        submit("cafe");
        map.findViewById(R.id.map_search).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup pager = (ViewGroup) dialog.findViewById(R.id.pager);
        // Child 0 of the pager is the categories list and child 1 the history list.
        ListView places = (ListView) pager.getChildAt(0);
        ListView history = (ListView) pager.getChildAt(1);
        // The categories page is expected to hold 24 rows, the first a CategoryItem.
        assertEquals(24, places.getCount());
        assertTrue(places.getItemAtPosition(0) instanceof unnamed.CategoryItem);
        assertEquals("cafe", ((Cursor) history.getItemAtPosition(0)).getString(1));

        View field = dialog.findViewById(R.id.search_edit);
        android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager)
                map.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the drag below has something to hide.
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // a finger drags the first row upwards
        View row = places.getChildAt(0);
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        // ACTION_DOWN at the row's centre at time 0, then ACTION_MOVE 100 pixels higher at 10 ms;
        // the test expects this drag to hide the keyboard.
        places.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        places.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, y - 100, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /** The map's search overlay (its pins). */
    SearchOverlay pins() {
        // The MapView is found by type in the decor tree; the search pins are its overlay with
        // SearchOverlay's id.
        MapView mapView = (MapView) findType(map.getWindow().getDecorView(), MapView.class);
        return (SearchOverlay) mapView.getMapController().getOverlayManager().getOverlay(SearchOverlay.overlayId);
    }

    @Test
    public void resultParcelShowsAsPinsInTheListAndInACard() {
        submit("cafe");
        // result() holds one address and one organization, and the map is expected to show a
        // single pin for it.
        EngineCalls.searchResults.handleSearchResult(SearchParcels.result());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pins().getOverlayItems().size());

        // This button starts the result list as a new activity, whose intent is taken from the
        // map's started activities.
        map.findViewById(R.id.button_search_results_go_back).performClick();
        Intent list = shadowOf(map).getNextStartedActivity();
        // The built list activity goes through AppProcess.follow, and the test continues with the
        // activity it returns.
        Activity listScreen = AppProcess.follow(Robolectric.buildActivity(SearchListActivity.class, list).setup().get());
        View decor = listScreen.getWindow().getDecorView();
        assertNotNull(find(decor, "Tverskaya street, 1"));
        // The tappable part of a row is the click view in the same parent as the name.
        View coffee = find(decor, "Coffee House");
        ((View) coffee.getParent()).findViewById(R.id.click).performClick();

        // The list opens the card for a result, so its intent comes from the started-for-result
        // queue.
        Intent card = shadowOf(listScreen).getNextStartedActivityForResult().intent;
        Activity cardScreen = AppProcess.follow(Robolectric.buildActivity(CardActivity.class, card).setup().get());
        decor = cardScreen.getWindow().getDecorView();
        assertEquals("Coffee House", ((TextView) cardScreen.findViewById(R.id.org_title)).getText().toString());
        assertNotNull(find(decor, "Arbat street, 10"));
        assertNotNull(find(decor, "+7 495 000-00-00"));
    }

    @Test
    public void reviewParcelShowsInTheCardsReviewList() {
        submit("coffee");
        // result(false) leaves the address out, so the only pin is the organization's.
        EngineCalls.searchResults.handleSearchResult(SearchParcels.result(false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // a tap on the pin, as the engine's hit test hands it to the overlay
        pins().showBalloon((Address) pins().getOverlayItems().get(0));
        // Three seconds of looper time let the balloon and card run their posted and delayed work.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The title is read from the map screen itself: the pin's card opens over the map, not as
        // a new activity.
        assertEquals("Coffee House", ((TextView) map.findViewById(R.id.org_title)).getText().toString());

        // the card is pulled up over the map
        ((CardSlidingDrawer) map.findViewById(R.id.slidingCardDrawer)).expand();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The stored review listener answers as the engine would, with the one review from
        // SearchParcels.
        EngineCalls.reviews.onReviewsObtained(SearchParcels.reviews(), 1, 0, ReviewResult.blocked());
        map.findViewById(R.id.tab_reviews).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // scrolled to the first review, below the card's header space
        ListView reviews = (ListView) findType(map.getWindow().getDecorView(), OrganizationReviewsListView.class);
        // Header rows come first, so selecting at the header count lands on the first review row.
        reviews.setSelection(reviews.getHeaderViewsCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(find(map.getWindow().getDecorView(), "Great coffee"));
    }

    /** The account a sign-in keeps for the app (login, token), as the card reads it. */
    void storeSignedInAccount() {
        // The row goes into the app's accounts provider; login, token and a last-login time of 1
        // are the columns the card reads.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(unnamed.AccountsDbHelper.COLUMN_LOGIN, "ivan.petrov");
        row.put(unnamed.AccountsDbHelper.COLUMN_OAUTH_TOKEN, "token-1");
        row.put(unnamed.AccountsDbHelper.COLUMN_LAST_LOGGED_IN, 1L);
        map.getContentResolver().insert(ru.yandex.core.auth.data.AuthProvider.getAccountsUri(), row);
    }

    /** Finds the coffee house, taps its pin and pulls its card up over the map. */
    void openCoffeeHouseCard() {
        // Same steps as the review test: an organization-only result, a tap on its pin, then the
        // drawer expanded.
        submit("coffee");
        EngineCalls.searchResults.handleSearchResult(SearchParcels.result(false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pins().showBalloon((Address) pins().getOverlayItems().get(0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ((CardSlidingDrawer) map.findViewById(R.id.slidingCardDrawer)).expand();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * The engine says the signed-in account's token was refused for a review: the card has the account SDK
     * invalidate that token in Android's AccountManager, forgets the account and opens the SDK's login again.
     */
    @Test
    public void refusedReviewTokenIsInvalidatedAndLoginOpensAgain() {
        // The system account has the same login as storeSignedInAccount and the same token under
        // type "maps", so invalidating the refused token must clear it here.
        android.accounts.Account account = new android.accounts.Account("ivan.petrov",
                com.yandex.auth.authenticator.Authenticator.getCurrentAccountTypeInSystem());
        android.accounts.AccountManager accounts = android.accounts.AccountManager.get(map);
        accounts.addAccountExplicitly(account, "x-token", null);
        accounts.setAuthToken(account, "maps", "token-1");
        storeSignedInAccount();
        openCoffeeHouseCard();

        // The engine reports the token as invalid through the stored review listener.
        EngineCalls.reviews.onInvalidToken(ReviewResult.blocked());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the refusal, AccountManager holds no token, the stored account can't be restored,
        // and the account list activity is started for a result.
        assertEquals(null, accounts.peekAuthToken(account, "maps"));
        assertEquals(null, unnamed.AccountProvider2.restoreAccount(map));
        assertEquals(com.yandex.auth.AccountListActivity.class.getName(),
                shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * A signed-in user rates the organization before the engine has answered with the user's own review: the form
     * can't be sent yet. Once the review has come, the rating goes to the engine with it.
     */
    @Test
    public void ratingIsSentOnceTheUsersReviewHasCome() {
        storeSignedInAccount();
        openCoffeeHouseCard();

        // Tapping the rating area opens the rating form as a fragment found by its tag.
        map.findViewById(R.id.ratingLayout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View form = ((android.support.v4.app.FragmentActivity) map).getSupportFragmentManager()
                .findFragmentByTag(OrganizationCardFragment.TAG_RATING_FRAGMENT).getView();
        android.widget.RatingBar stars = (android.widget.RatingBar) form.findViewById(R.id.comment_rating);
        stars.setRating(0.8f);
        // Until the user's own review has arrived, submit stays disabled even with stars set.
        assertFalse(form.findViewById(R.id.comment_submit).isEnabled());

        // A review for org-1 with no id is the user's review not yet written.
        EngineCalls.reviews.onReviewObtained(SearchParcels.review(new NativeParcel(), "org-1", null, null),
                ReviewResult.alreadySent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        stars.setRating(0.8f);
        form.findViewById(R.id.comment_submit).performClick();
        // Only the shadow records the send, so the test looks for it in calls.
        assertTrue(EngineCalls.calls.contains("send review"));
    }

    /** The found organization's card sends a copy of its link (the share menu); the text that goes out. */
    String sharedFromCard(LocalServers servers) throws Exception {
        MapView mapView = (MapView) findType(map.getWindow().getDecorView(), MapView.class);
        // The map controller gets the startup answer from the local servers before the search and
        // the share.
        mapView.getMapController().onStartupReady(servers.startup("u1"));
        submit("coffee");
        EngineCalls.searchResults.handleSearchResult(SearchParcels.result(false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The card comes from the result list, not from the map's balloon.
        Activity card = cardFromList("Coffee House");

        // The share starts when menu item 1000 is selected through the context menu feature.
        card.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1000));
        Intent chooser = null;
        // Polls up to 50 times, 100 ms apart: each pass sleeps in real time and idles the main
        // looper, so work outside that looper can finish before the chooser starts. The loop stops
        // at the first started activity; if none starts, chooser stays null.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            chooser = shadowOf(card).getNextStartedActivity();
        }
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared text is that intent's
        // EXTRA_TEXT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void cardSharesAShortLinkFromTheTinyurlServer() throws Exception {
        LocalServers servers = new LocalServers();
        try {
            // With the servers up, the shared text is the short link stored under key 1, and that
            // key must hold the organization's oid link.
            assertEquals("http://maps.yandex.ru/-/1", sharedFromCard(servers));
            assertEquals("https://maps.yandex.ru/?ol=biz&oid=org-1", servers.link("1"));
        } finally {
            // The servers are stopped even when an assertion fails.
            servers.stop();
        }
    }

    /** No short link when its server is down: the full link with the organization's address goes out. */
    @Test
    public void failedShortLinkSharesTheOrganizationsAddress() throws Exception {
        LocalServers servers = new LocalServers();
        // Stopping the servers before use makes the short link request fail.
        servers.stop();
        String text = sharedFromCard(servers);
        // The fallback is the full link, with the organization's address from the parcel as its
        // text parameter.
        assertTrue(text, text.startsWith("https://maps.yandex.ru/?text=Arbat street, 10&oll="));
    }

    @Test
    public void longTapOpensWhatIsHereWithTheAddressAndNearbyOrganizations() {
        MapView mapView = (MapView) findType(map.getWindow().getDecorView(), MapView.class);
        // The long tap at (100, 200) picks the "what's here" menu entry, which leaves a balloon on
        // the map.
        MapScreenTest.longTap(map, 100, 200, R.string.map_menu_whats_here);
        // a tap on the balloon that the long tap showed
        BalloonItem balloon = mapView.getMapController().getOverlayManager().getBalloon().getBalloonItem();
        // The balloon item is rendered at 300 by 10 pixels so there is a view to click.
        balloon.render(300, 10).performClick();
        Intent card = shadowOf(map).getNextStartedActivityForResult().intent;
        Activity cardScreen = AppProcess.follow(Robolectric.buildActivity(CardActivity.class, card).setup().get());
        // Opening the card asked the engine for both the address and nearby organizations; the
        // geocoder and searcher stored by those calls answer below.
        assertTrue(EngineCalls.calls.toString(), EngineCalls.calls.containsAll(java.util.Arrays.asList("address", "nearby")));

        // The nearby search made its searcher the one searchResults points at, so the next line
        // answers that request.
        EngineCalls.geoCodes.onAddressFound(SearchParcels.geoCode("Tverskaya street, 7", "Moscow"));
        EngineCalls.searchResults.handleSearchResult(SearchParcels.result(false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The geocoded title shows in the card.
        assertEquals("Tverskaya street, 7", ((TextView) cardScreen.findViewById(R.id.res_7f0e0194)).getText().toString());
        TextView nearby = (TextView) cardScreen.findViewById(R.id.lvPoiInfoItems).findViewById(R.id.txtItemName);
        assertTrue(nearby.getText().toString(), nearby.getText().toString().contains("2"));
    }

    @Test
    public void addressCardListsTheHousesOfTheStreet() {
        submit("tverskaya");
        // result(true, true) is a street with two houses and no organization, so the list has only
        // the street's row.
        EngineCalls.searchResults.handleSearchResult(SearchParcels.result(true, true));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity card = cardFromList("Tverskaya street");
        View rows = card.findViewById(R.id.lvPoiInfoItems);
        // The separator text lies inside the houses row; climbing parents stops at the list's
        // direct child, the row that takes the click.
        View row = find(rows, card.getString(R.string.text_separator));
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        // Clicking the row starts the houses list as a new activity.
        row.performClick();
        Intent houses = shadowOf(card).getNextStartedActivity();
        Activity housesScreen = AppProcess.follow(Robolectric.buildActivity(HousesListActivity.class, houses).setup().get());
        ListView list = (ListView) housesScreen.findViewById(R.id.list_view);
        // Item 1 is the second house written in the street parcel, "7".
        assertEquals("7", list.getItemAtPosition(1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The houses screen's intent goes straight to the map's handleIntent, which moves the pin.
        Intent onMap = shadowOf(housesScreen).getNextStartedActivity();
        ((MapActivity) map).handleIntent(onMap);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the street's pin moves to the chosen house
        Address pin = (Address) pins().getOverlayItems().get(0);
        // 55.762, 37.607 is the point written for house 7; the tolerance absorbs rounding through
        // integer world units.
        assertEquals(55.762, pin.getGeoPoint().getLat(), 0.0001);
        assertEquals(37.607, pin.getGeoPoint().getLon(), 0.0001);
    }

    @Test
    public void cardShowsTheStreetViewOfItsPoint() {
        submit("coffee");
        EngineCalls.searchResults.handleSearchResult(SearchParcels.result(false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity card = cardFromList("Coffee House");
        // The card asks for a panorama node at the organization's point, 55.75, 37.62, printed to
        // three decimals.
        assertTrue(EngineCalls.calls.toString(), EngineCalls.calls.contains("node 55.750,37.620"));

        // the engine finds a panorama node, then its image
        StreetViewService service = StreetViewService.instance();
        // nodeIdReady is called by reflection, as the engine would; the last argument is the
        // latest request id, so the service matches it to the request it is waiting on.
        ReflectionHelpers.callInstanceMethod(service, "nodeIdReady",
                ClassParameter.from(double.class, 55.750), ClassParameter.from(double.class, 37.620),
                ClassParameter.from(double.class, 55.7501), ClassParameter.from(double.class, 37.6201),
                ClassParameter.from(double.class, 90.0), ClassParameter.from(String.class, "node-7"),
                ClassParameter.from(long.class, EngineCalls.streetRequests));
        // The node's arrival makes the service ask for that node's image.
        assertTrue(EngineCalls.calls.toString(), EngineCalls.calls.contains("image node-7"));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 40 by 20 bitmap compressed to PNG gives the image bytes the service receives.
        android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        ReflectionHelpers.callInstanceMethod(service, "nodeImageReady",
                ClassParameter.from(byte[].class, png.toByteArray()),
                ClassParameter.from(long.class, EngineCalls.streetRequests));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.widget.ImageView panorama = (android.widget.ImageView) card.findViewById(R.id.streetViewBg);
        // Once the image has arrived, the panorama view is visible and holds a drawable.
        assertEquals(View.VISIBLE, panorama.getVisibility());
        assertNotNull(panorama.getDrawable());
    }

    /** Opens the result list from the map, then the card of the named result. */
    Activity cardFromList(String name) {
        map.findViewById(R.id.button_search_results_go_back).performClick();
        // Same path as the result list test: the button starts the list, and the named row's click
        // view opens the card for a result.
        Activity listScreen = AppProcess.follow(Robolectric.buildActivity(SearchListActivity.class, shadowOf(map).getNextStartedActivity()).setup().get());
        ((View) find(listScreen.getWindow().getDecorView(), name).getParent()).findViewById(R.id.click).performClick();
        return AppProcess.follow(Robolectric.buildActivity(CardActivity.class,
                shadowOf(listScreen).getNextStartedActivityForResult().intent).setup().get());
    }

    static View findType(View view, Class<?> type) {
        // Depth-first, pre-order: the view itself if it matches, else the first match among its
        // children in order, else null.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view that shows the text. */
    static View find(View view, String text) {
        // The whole text must match exactly; the first match in depth-first order wins, and null
        // comes back when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Search results in the engine's parcel layout (SearchResult's reading order). */
    static final class SearchParcels {
        /**
         * Converts the point to world units with CoordConversion, truncates each to int and writes
         * them after an int 2.
         */
        static void vertex(NativeParcel p, double lat, double lon) {
            Point xy = CoordConversion.toXY(new GeoPoint(lat, lon), new Point());
            p.writeInt(2);
            p.writeInt((int) xy.x);
            p.writeInt((int) xy.y);
        }

        /** A reverse-geocoded house, in GeoCode's reading order. */
        static java.nio.ByteBuffer geoCode(String title, String subtitle) {
            // Fields go in the reader's order: title, subtitle, kind, an int 16 and the point; any
            // change of order breaks the read.
            NativeParcel p = new NativeParcel();
            p.writeString(title);
            p.writeString(subtitle);
            p.writeString("house");
            p.writeInt(16);
            vertex(p, 55.76, 37.61);
            return p.toByteBuffer();
        }

        /** One review, in OrganizationReview's reading order. */
        static java.nio.ByteBuffer reviews() {
            NativeParcel p = new NativeParcel();
            // The count of reviews, 1, is written before the review itself.
            p.writeInt(1);
            return review(p, "Coffee House", "review-1", "Great coffee");
        }

        /** A review of the named place; with no id, one the user hasn't written yet. */
        static java.nio.ByteBuffer review(NativeParcel p, String name, String id, String comment) {
            // Each field is written in the reader's order; nullable fields use writeNullableString
            // or writeInteger so that null can be written.
            p.writeString("Anna");
            p.writeString("anna");
            p.writeString("");
            p.writeString(name);
            // A null id marks a review the user hasn't written yet.
            p.writeNullableString(id);
            p.writeNullableString(null);
            p.writeNullableString(comment);
            p.writeInt(3);
            p.writeInt(0);
            p.writeInteger(null);
            p.writeNullableString(null);
            p.writeBoolean(false);
            p.writeString("");
            p.writeString("");
            p.writeInt(0);
            p.writeInteger(null);
            p.writeNullableString(null);
            p.writeInteger(5);
            p.writeNullableString(null);
            p.writeInt(0);
            p.writeNullableString(null);
            return p.toByteBuffer();
        }

        static java.nio.ByteBuffer result() {
            // With no arguments the result holds one address and one organization.
            return result(true);
        }

        static java.nio.ByteBuffer result(boolean withAddress) {
            // withAddress false gives the organization alone, which the card and review tests use
            // so the first pin is the organization.
            return result(withAddress, false);
        }

        /**
         * street true turns the address into a street with two houses and drops the organization.
         */
        static java.nio.ByteBuffer result(boolean withAddress, boolean street) {
            NativeParcel p = new NativeParcel();
            // Leading flag, written before the address list.
            p.writeBoolean(true);
            // addresses
            p.writeInt(withAddress ? 1 : 0);
            if (withAddress) {
            vertex(p, 55.76, 37.61);
            // The street and the house differ only in name, the street flag, the houses block and
            // the kind written at the end.
            String name = street ? "Tverskaya street" : "Tverskaya street, 1";
            p.writeString(name);
            p.writeString("");
            p.writeString(name);
            p.writeInt(0);
            p.writeBoolean(street);
            // A street carries its houses: an int 16, the count 2, then each house's number and
            // point.
            if (street) {
                p.writeInt(16);
                p.writeInt(2);
                p.writeString("1");
                vertex(p, 55.757, 37.613);
                p.writeString("7");
                vertex(p, 55.762, 37.607);
            }
            p.writeString(street ? "street" : "house");
            }
            // organizations
            p.writeInt(street ? 0 : 1);
            // The organization count is 0 for a street and 1 otherwise; its fields follow in the
            // reader's order.
            if (!street) {
            vertex(p, 55.75, 37.62);
            p.writeString("");
            p.writeString("");
            p.writeString("Coffee House");
            p.writeInt(0);
            // The oid org-1 is the one the rating and short link tests check.
            p.writeString("org-1");
            p.writeString("Arbat street, 10");
            p.writeString("");
            p.writeString("http://coffee.example");
            p.writeString("+7 495 000-00-00");
            p.writeInt(1);
            p.writeString("Cafe");
            p.writeInt(1);
            p.writeString("+7 495 000-00-00");
            p.writeString("reception");
            p.writeInt(0);
            p.writeString("Coffee and cakes");
            p.writeString("");
            p.writeString("");
            p.writeInt(0);
            p.writeString("");
            p.writeBoolean(true);
            p.writeBoolean(false);
            p.writeInt(0);
            p.writeBoolean(false);
            p.writeInt(0);
            }
            // messages, counts, location, total, more
            p.writeInt(0);
            // The trailing values are written even with no messages, since the reader takes them
            // in this order after the lists.
            p.writeInt(2);
            p.writeInt(0);
            p.writeInt(0);
            p.writeInt(10);
            p.writeBoolean(false);
            p.writeInt(2);
            p.writeBoolean(false);
            return p.toByteBuffer();
        }
    }
}
