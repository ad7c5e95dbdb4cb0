/*
 * Drives the promo library from the map's main menu against a local campaign server. Setup
 * launches the app, gives the map its startup configuration, points the library's ads URL at the
 * campaign server and binds the library's service by hand. Each test opens the menu and polls with
 * await, which also runs the services the app has started, until a banner, a report or a provider
 * row appears. Teardown stops the service and both servers, then resets the library's static
 * singletons, its configuration and its database helper, so no state from one test reaches the
 * next.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.service.YPLService;

import ru.yandex.yandexmapkit.MapView;
import stubs.servers.CampaignServer;
import stubs.servers.LocalServers;
import unnamed.CampaignColumns;
import unnamed.CampaignDbHelper;
import unnamed.ReportColumns;

/**
 * The promo library on the main menu: the campaign list of the campaign server is filtered
 * against the campaigns kept in the library's provider, the first one's banner shows on the
 * screen, its buttons are reported back, and kept reports and old campaigns are dealt with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class})
public class PromoTest {
    // The confirm link of every campaign here; after a click the test checks that the ACTION_VIEW
    // intent carries this exact string.
    static final String LINK = "market://details?id=com.example.trips";

    Activity map;
    Application app;
    LocalServers servers;
    CampaignServer campaigns;
    ServiceController<YPLService> service;
    // Base content URI of the library's provider: the campaigns and reports paths, and row ids,
    // are appended to it.
    String provider;

    @Before
    public void launch() throws Exception {
        // The app is launched first: the startup configuration below is handed to the MapView
        // found in this screen's view tree.
        map = AppProcess.launch();
        app = RuntimeEnvironment.getApplication();
        // Built from the app's own package name and the library's authority suffix, so it names
        // the provider instance registered for this app.
        provider = "content://" + app.getPackageName() + "." + YPLContentProvider.AUTHORITY_SUFFIX;
        servers = new LocalServers();
        campaigns = new CampaignServer();
        // the startup configuration gives the device its UUID, without which no screen asks for banners
        ((MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class)).getMapController()
                .onStartupReady(servers.startup("u1"));
        // the library's ads URL points at the campaign server
        YPLAdPromoter.tuneByConfig(YPLAdPromoter.newConfig().setAdsUrl(campaigns.url()));
        // Android binds the promo service the manifest declares in the app's own process
        service = Robolectric.buildService(YPLService.class).create();
        // Robolectric does not start services for bindService by itself; registering this binder
        // makes any bind the library makes to YPLService connect to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YPLService.class),
                service.get().onBind(new Intent(app, YPLService.class)));
    }

    /** The process ends: the library's service stops and its process-wide state goes with it. */
    @After
    public void end() throws Exception {
        // Stopped before the servers, so the service issues no further requests to servers that
        // are already down.
        service.destroy();
        campaigns.stop();
        servers.stop();
        // Clearing the singleton makes the next test's tuneByConfig build a fresh promoter instead
        // of reusing this one.
        ReflectionHelpers.setStaticField(YPLAdPromoter.class, "mINSTANCE", null);
        // A default configuration replaces the current one, so this test's ads URL, which points
        // at a server already stopped, is not carried over.
        ReflectionHelpers.setStaticField(Class.forName("com.yandex.promolib.YPLAdPromoterImpl"),
                "mCurrentConfiguration", new YPLConfiguration());
        // A new empty map drops every activity this test registered with the background manager.
        ReflectionHelpers.setStaticField(Class.forName("com.yandex.promolib.YPLActivityBackgroundManager"),
                "mActivityManagement", new WeakHashMap<Activity, Object>());
        // The next test then opens its helper on its own database rather than on this test's.
        ReflectionHelpers.setStaticField(CampaignDbHelper.class, "instance", null);
        AppProcess.end();
    }

    /** Android runs each service the app starts: an IntentService handles its intent on its own thread. */
    void runStartedServices() throws Exception {
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // ends once it is empty.
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            // Started services that are not IntentServices are taken off the queue without being
            // run.
            if (IntentService.class.isAssignableFrom(type)) {
                // Each intent gets a new service instance; startCommand(0, 1) passes flags 0 and
                // start id 1, and the IntentService then handles the intent on its worker thread.
                Robolectric.buildService(type.asSubclass(IntentService.class), started).create().startCommand(0, 1);
            }
        }
    }

    // Up to 100 rounds of about 100 ms each, roughly 10 seconds in all. A round runs the started
    // services, sleeps so that worker threads and HTTP calls can progress, then advances the main
    // looper so their posted callbacks run. A condition that is already true returns at once; one
    // still false after the last round fails the assertion.
    void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            runStartedServices();
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    Activity openMenu() {
        map.findViewById(R.id.map_menu).performClick();
        // The activity AppProcess.follow gives for the map after the click is what the tests use
        // as the menu screen.
        return AppProcess.follow(map);
    }

    static boolean bannerShown(Activity screen) {
        View area = screen.findViewById(R.id.ypl_banner_area);
        // A screen without the banner area counts as not shown, just as a hidden one does, so
        // await(() -> !bannerShown(menu)) also passes once the area is gone.
        return area != null && area.getVisibility() == View.VISIBLE;
    }

    static String text(Activity screen, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // Scans every report the campaign server has received; both fields must match, and a report
    // missing either one never matches.
    boolean reported(String campaign, String reaction) {
        for (Map<String, String> report : campaigns.reports()) {
            if (campaign.equals(report.get("campaign_id")) && reaction.equals(report.get("reaction"))) {
                return true;
            }
        }
        return false;
    }

    Cursor storedCampaign(String id) {
        // The caller closes the cursor; its count is 1 when the campaign is kept and 0 when it is
        // not.
        return app.getContentResolver().query(Uri.parse(provider + "/" + YPLContentProvider.CAMPAIGNS_PATH + "/" + id),
                null, null, null, null);
    }

    int storedCampaigns() {
        // CAMPAIGNS_SIZE_URI is a format string that takes the package name; the answer is a
        // single-cell cursor whose first column holds the number of kept campaigns.
        try (Cursor size = app.getContentResolver().query(Uri.parse(String.format(Locale.US,
                YPLContentProvider.CAMPAIGNS_SIZE_URI, app.getPackageName())), null, null, null, null)) {
            size.moveToFirst();
            return size.getInt(0);
        }
    }

    /** A campaign kept by an earlier show: its id, how often it was shown and when it was last updated. */
    void keepCampaign(String id, int shown, long updated) {
        ContentValues values = new ContentValues();
        values.put(CampaignColumns.COLUMN_CAMPAIGN_ID, id);
        // The shown count passed in is stored in the max-exposures column.
        values.put(CampaignColumns.COLUMN_MAX_EXPOSURES, shown);
        // The cleanup test relies on this column: rows with the lowest values are the ones
        // removed.
        values.put(CampaignColumns.COLUMN_LAST_TIME_UPDATED, updated);
        app.getContentResolver().insert(Uri.parse(provider + "/" + YPLContentProvider.CAMPAIGNS_PATH), values);
    }

    @Test
    public void campaignListedByTheServerShowsItsBannerAndConfirmOpensItsLink() throws Exception {
        campaigns.campaign("spring", 1, 3, "Spring sale", "Maps for your trip", LINK, "Open", "Later");
        Activity menu = openMenu();

        await(() -> bannerShown(menu));
        assertEquals("Spring sale", text(menu, R.id.ypl_banner_title));
        assertEquals("Maps for your trip", text(menu, R.id.ypl_banner_message));
        // The campaign is written to the provider once its banner has been shown.
        try (Cursor stored = storedCampaign("spring")) {
            assertEquals(1, stored.getCount());
        }

        SearchTest.find(menu.getWindow().getDecorView(), "Open").performClick();
        // The Open button starts an activity from the menu screen rather than opening the link
        // inside the library.
        Intent link = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(LINK, link.getDataString());
        // Reports reach the server from the library's service, not synchronously, so the test
        // waits for them.
        await(() -> reported("spring", "click"));
        // Campaigns are listed newest first? No: this is the first show of spring, so the click
        // report carries exposure 1.
        assertEquals("1", campaigns.reports().get(0).get("exposure_num"));
        await(() -> !bannerShown(menu));
    }

    @Test
    public void cancelClosesTheBannerAndIsReported() throws Exception {
        campaigns.campaign("spring", 1, 3, "Spring sale", "Maps for your trip", LINK, "Open", "Later");
        Activity menu = openMenu();
        await(() -> bannerShown(menu));

        SearchTest.find(menu.getWindow().getDecorView(), "Later").performClick();
        // Later starts no activity and sends its reaction as close.
        await(() -> reported("spring", "close"));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(!bannerShown(menu));
    }

    @Test
    public void campaignShownUpToItsLimitGivesWayToTheNextOne() throws Exception {
        // A kept spring with 3 shows means the server's listing of spring is passed over, and
        // autumn, the second campaign listed, gets the banner.
        keepCampaign("spring", 3, 1000);
        campaigns.campaign("spring", 1, 3, "Spring sale", "Maps for your trip", LINK, "Open", "Later");
        campaigns.campaign("autumn", 2, 3, "Autumn routes", "Plan the way back", LINK, "Open", "Later");
        Activity menu = openMenu();

        await(() -> bannerShown(menu));
        assertEquals("Autumn routes", text(menu, R.id.ypl_banner_title));
    }

    @Test
    public void cleanupRemovesTheOldestCampaignsOnceTheStoreIsFull() throws Exception {
        // i runs from 0 to 250 inclusive, which gives 251 rows with update times 1000 to 1250;
        // old-000 is the oldest.
        for (int i = 0; i <= 250; i++) {
            keepCampaign(String.format(Locale.US, "old-%03d", i), 1, 1000 + i);
        }
        campaigns.campaign("spring", 1, 3, "Spring sale", "Maps for your trip", LINK, "Open", "Later");
        Activity menu = openMenu();
        await(() -> bannerShown(menu));

        // 252 kept: the oldest tenth (25) goes
        await(() -> storedCampaigns() == 227);
        // With 25 removed oldest first, old-000 to old-024 are gone and old-025 is the oldest row
        // left; spring, stored during this show, stays.
        try (Cursor oldest = storedCampaign("old-000"); Cursor next = storedCampaign("old-025");
                Cursor shown = storedCampaign("spring")) {
            assertEquals(0, oldest.getCount());
            assertEquals(1, next.getCount());
            assertEquals(1, shown.getCount());
        }
    }

    @Test
    public void reportKeptFromAnEarlierShowIsUploadedWhenAScreenStarts() throws Exception {
        ContentValues report = new ContentValues();
        report.put(ReportColumns.COLUMN_CAMPAIGN_ID, "spring");
        report.put(ReportColumns.COLUMN_PKG, app.getPackageName());
        report.put(ReportColumns.COLUMN_TYPE, "CLICK");
        // The start and finish times are 4000 apart, and the server receives that span as
        // reaction_time "4", in whole thousands.
        report.put(ReportColumns.COLUMN_START_TIME, 5000L);
        report.put(ReportColumns.COLUMN_FINISH_TIME, 9000L);
        // The kept report names the campaign server as its upload address, so the upload goes
        // there and not to the ads URL.
        report.put(ReportColumns.COLUMN_REPORT_URL, campaigns.url());
        report.put(ReportColumns.COLUMN_EXPOSURE, 2);
        app.getContentResolver().insert(Uri.parse(provider + "/" + YPLContentProvider.REPORTS_PATH), report);

        // No banner is needed: opening a screen is enough to upload the report kept from the
        // earlier show.
        openMenu();
        await(() -> reported("spring", "click"));
        List<Map<String, String>> received = campaigns.reports();
        // Traced: 9000 − 5000 = 4000, sent as "4"; the exposure 2 written above arrives as "2".
        assertEquals("4", received.get(0).get("reaction_time"));
        assertEquals("2", received.get(0).get("exposure_num"));
        // After the upload the kept report is removed from the provider, which leaves the reports
        // table empty.
        await(() -> {
            try (Cursor kept = app.getContentResolver().query(Uri.parse(provider + "/" + YPLContentProvider.REPORTS_PATH),
                    null, null, null, null)) {
                return kept.getCount() == 0;
            }
        });
    }
}
