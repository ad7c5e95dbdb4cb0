/*
 * Drives the main menu and the screens it leads to, starting each test from the activity that
 * AppProcess.launch returns. openMenu, open and startedBy click a view and then either build the
 * started screen or only read the class its intent names, so tests chain them menu to screen to
 * sub-screen. The engine is replaced by the EngineCalls shadows, whose recorded calls and captured
 * cache listener let a test play the engine's part and check what the screens sent. answerDialog
 * presses a button on the newest alert and drains the main looper so the click's work is done
 * before the next assertion.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapt.labels.LabelsListActivity;
import ru.yandex.yandexmapt.mainmenu.AboutActivity;
import ru.yandex.yandexmapt.mainmenu.LicenseAgreementActivity;
import ru.yandex.yandexmapt.mainmenu.MainMenuActivity;
import ru.yandex.yandexmapt.mainmenu.settings.NightModeDialogActivity;
import ru.yandex.yandexmapt.mainmenu.settings.SettingsActivity;
import ru.yandex.yandexmapt.map.cachedownload.RemoteService;
import ru.yandex.yandexmapt.map.cachedownload.gui.DownloadCacheActivity;
import ru.yandex.yandexmapt.suggest.YandexSuggestProvider;
import unnamed.CountryCodeProvider;

/** The main menu and the screens it opens: about, licence, settings and night mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class MenusTest {
    // The screen every test starts from; set anew before each test and used as the Context for
    // resources, preferences and the content resolver.
    Activity map;

    @Before
    public void launch() throws Exception {
        // Runs before each test, so every test opens its own menu from a new launch.
        map = AppProcess.launch();
    }

    @After
    public void end() {
        // Paired with launch so no test sees state left by the previous one.
        AppProcess.end();
    }

    Activity openMenu() {
        // The menu is reached only through this view of the starting screen; the screen that click
        // starts is then built and returned.
        map.findViewById(R.id.map_menu).performClick();
        return AppProcess.follow(map);
    }

    /** Clicks a row of the screen and returns the class of the screen it starts. */
    static String startedBy(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Only reads the intent the click queued and does not build the screen, so its layout is
        // never inflated; each call takes the next queued intent, and a row that starts nothing
        // gives null here and fails on getComponent.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks a row and builds the screen it starts. */
    static Activity open(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Unlike startedBy, this builds the started screen so the test can click inside it.
        return AppProcess.follow(screen);
    }

    static void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Draining the looper lets the dialog's click handler and anything it posts finish before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuRowsStartTheirScreens() {
        Activity menu = openMenu();
        assertTrue(menu instanceof MainMenuActivity);
        // no startup config names an operator's feedback server
        assertEquals(View.GONE, menu.findViewById(R.id.main_menu_activity_feadback_item).getVisibility());
        assertEquals(LabelsListActivity.class.getName(), startedBy(menu, R.id.main_menu_activity_bookmarks_item));
        assertEquals(DownloadCacheActivity.class.getName(), startedBy(menu, R.id.main_menu_activity_dowinload_item));
        assertEquals(SettingsActivity.class.getName(), startedBy(menu, R.id.main_menu_activity_settings_item));
        assertEquals(AboutActivity.class.getName(), startedBy(menu, R.id.main_menu_activity_about_item));
    }

    @Test
    public void aboutShowsTheBuildYearOfTheApkAndOpensTheLicence() throws Exception {
        // the installed APK, as Android hands it over: its classes.dex is dated 2016
        File apk = File.createTempFile("app", ".apk");
        // The archive holds a single empty entry, enough for a reader that only looks at the
        // classes.dex date.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            ZipEntry dex = new ZipEntry("classes.dex");
            // GregorianCalendar counts months from zero, so 5 is June; only the year 2016 is
            // checked below.
            dex.setTime(new GregorianCalendar(2016, 5, 1).getTimeInMillis());
            zip.putNextEntry(dex);
            zip.closeEntry();
        }
        // Points the package's sourceDir at the fake archive, so the about screen reads its date
        // from it.
        shadowOf(map.getPackageManager()).getInternalMutablePackageInfo(map.getPackageName()).applicationInfo.sourceDir = apk.getPath();

        Activity about = open(openMenu(), R.id.main_menu_activity_about_item);
        assertEquals(map.getString(R.string.about_activity_new_version_build_year, 2016),
                ((TextView) about.findViewById(R.id.about_activity_year)).getText().toString());

        Activity licence = open(about, R.id.about_activity_license_label);
        assertTrue(licence instanceof LicenseAgreementActivity);
        WebView web = (WebView) licence.findViewById(R.id.agreement_activity_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The licence page is the base URL plus a fixed path with the language of
        // CountryCodeProvider appended as the lang parameter.
        assertEquals(map.getString(R.string.base_url) + "/maps_mobile_agreement/?mode=html&lang="
                + CountryCodeProvider.getLanguage(map), url);
        // a web address
        assertEquals("https", new java.net.URI(url).getScheme());
    }

    @Test
    public void settingsKeepShareSpeedShowAndClearTheCacheAndClearSearchHistory() {
        // One saved query, so clearing the search history has a row to remove and the zero count
        // at the end means something.
        ContentValues query = new ContentValues();
        query.put(android.app.SearchManager.SUGGEST_COLUMN_TEXT_1, "cafe");
        map.getContentResolver().insert(YandexSuggestProvider.CONTENT_URI, query);
        // RemoteService is made bindable before the settings screen is built.
        AppProcess.bindable(RemoteService.class);
        Activity settings = open(openMenu(), R.id.main_menu_activity_settings_item);

        settings.findViewById(R.id.prefs_button_send_jams_statistics).performClick();
        // The stored default is true, so a single click must turn the preference off; the second
        // click turns it back on.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(map).getBoolean(SettingsActivity.PREF_SEND_JAMS_STATISTICS, true));
        // and the engine sends the speeds as the setting says
        settings.findViewById(R.id.prefs_button_send_jams_statistics).performClick();
        // A new MapKitSettings is read after the second click, so the value must come from stored
        // settings.
        assertTrue(new MapKitSettings().isSendingJams);

        // the engine measures the cache: 5,000,000 bytes
        ((MapController.CacheSizeListener) EngineCalls.Map.cacheListener).onCacheSizeCalculated(5000000);
        // 5,000,000 bytes divided by 1,048,576 is about 4.77, and the screen shows 4, so the size
        // is cut down to whole megabytes rather than rounded.
        assertEquals(map.getString(R.string.settings_cache_size, "4" + map.getString(R.string.size_Mb)),
                ((TextView) settings.findViewById(R.id.cacheSizeText)).getText().toString());

        settings.findViewById(R.id.prefs_button_clear_cache).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(EngineCalls.calls.contains("clearCache"));
        ((MapController.ClearCacheListener) EngineCalls.Map.cacheListener).onCacheCleared();
        ShadowLooper.idleMainLooper();
        assertEquals(map.getString(R.string.settings_button_clear_cache_result), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.prefs_button_clear_search).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // After the positive answer, the history must return no rows.
        Cursor history = map.getContentResolver().query(YandexSuggestProvider.CONTENT_URI, null, null, new String[]{""}, null);
        assertEquals(0, history.getCount());
    }

    @Test
    public void nightModeChoiceIsStoredAndShownInSettings() {
        Activity settings = open(openMenu(), R.id.main_menu_activity_settings_item);
        Activity nightMode = open(settings, R.id.nightModeLayout);
        assertTrue(nightMode instanceof NightModeDialogActivity);

        nightMode.findViewById(R.id.nightModeAuto).performClick();
        // Picking an option closes the dialog by itself.
        assertTrue(nightMode.isFinishing());
        // The choice is stored for the engine as 2.
        assertEquals(2, new MapKitSettings().nightMode);
        // A freshly built settings screen has no memory of the dialog, so its "Auto" text can only
        // come from the stored value.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Auto", ((TextView) again.findViewById(R.id.nightModeText)).getText().toString());
    }

    @Test
    public void accountLoginIsKeptAndLogoutForgetsIt() {
        // The preference is marked as authorised before the screen opens, yet with no account
        // stored the row still shows the default name.
        PreferenceManager.getDefaultSharedPreferences(map).edit().putBoolean(SettingsActivity.PREF_KEY_AUTH, true).commit();
        Activity settings = open(openMenu(), R.id.main_menu_activity_settings_item);
        TextView account = (TextView) settings.findViewById(R.id.accountText);
        assertEquals(map.getString(R.string.settings_account_default_name), account.getText().toString());

        settings.findViewById(R.id.accountRow).performClick();
        // With no account yet, the row starts a screen for a result; its intent is taken so the
        // result can be handed back to it.
        Intent login = shadowOf(settings).getNextStartedActivityForResult().intent;
        // the account screen of the account SDK signs in and hands back the account and its token
        Intent signedIn = new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "ivan.petrov")
                .putExtra(android.accounts.AccountManager.KEY_AUTHTOKEN, "token-1");
        // The result carries an account name and token; the row must then show that name.
        shadowOf(settings).receiveResult(login, Activity.RESULT_OK, signedIn);
        assertEquals("ivan.petrov", account.getText().toString());

        settings.findViewById(R.id.accountRow).performClick();
        // A second click on the row, now with an account, asks about logging out; the positive
        // answer must reset the row and leave no account to restore.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(map.getString(R.string.settings_account_default_name), account.getText().toString());
        assertEquals(null, unnamed.AccountProvider2.restoreAccount(map));
    }
}
