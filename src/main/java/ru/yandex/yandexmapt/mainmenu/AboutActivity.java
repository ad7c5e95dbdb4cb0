/*
 * Shows the about screen. onCreate looks up the layout's buttons and labels, registers the
 * activity as the one click listener for most of them, and fills in the version, build, identifier
 * and year text. onClick tells the source view apart by comparing it to the stored fields, then
 * opens the license screen, toggles the hidden identifier box, starts the market or a mail app,
 * or, on internal builds, shows a dialog that flips debug mode. That dialog saves the flag to
 * default shared preferences and to map kit settings, then sends an exit action to MapActivity so
 * the map restarts on the new host.
 */
package ru.yandex.yandexmapt.mainmenu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.AppConfig;
import unnamed.AppInfo;

public class AboutActivity extends MetricaActivity implements View.OnClickListener {
    /**
     * Title label whose first letter is tinted. A click on it opens the host dialog only when
     * AppConfig.isInternal() returns true.
     */
    private TextView hostView;
    /**
     * Whether uuidText is shown. onCreate sets it to false, and each click on debugToggleView
     * flips it.
     */
    private boolean infoVisible;
    private Button rateButton;
    private Button contactButton;
    /**
     * Holds the uuid and clid text. It stays GONE until debugToggleView is clicked.
     */
    private EditText uuidText;
    private Button licenseButton;
    /**
     * May be missing from the layout, so onCreate guards it with a null check. When it is null, no
     * click ever matches it in onClick.
     */
    private ImageView debugToggleView;
    /**
     * Intent action sent to MapActivity with FLAG_ACTIVITY_CLEAR_TOP after the host dialog changes
     * the debug flag.
     */
    public static final String exitAppAction = "ru.yandex.yandexmapt.action.EXIT_APP";
    /**
     * Key in the default shared preferences under which the host dialog stores
     * AppConfig.debugEnabled.
     */
    public static final String debugModeKey = "aboutActivity.debug_mode";
    /**
     * Implicit action for the license screen. onClick pins it to this app's package with
     * setPackage.
     */
    private static final String licenseAgreementAction = "ru.yandex.yandexmapt.action.SHOW_LICENSE_AGREEMENT";
    /**
     * Kept as a field because the host dialog's listener changes its text and visibility long
     * after onCreate.
     */
    TextView debugLabel;
    /**
     * Besides showing the year, it is the view onStart posts to when it hides the soft keyboard.
     */
    TextView yearText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView. Calling it afterwards makes
        // the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_activity);

        rateButton = (Button) findViewById(R.id.about_activity_rate_button);
        rateButton.setOnClickListener(this);
        // In builds without a market the rate button is hidden, so its listener can never fire.
        if (AppConfig.isNoMarket()) {
            rateButton.setVisibility(View.GONE);
        }
        contactButton = (Button) findViewById(R.id.about_activity_contact_label);
        contactButton.setOnClickListener(this);
        licenseButton = (Button) findViewById(R.id.about_activity_license_label);
        licenseButton.setOnClickListener(this);

        debugLabel = (TextView) findViewById(R.id.about_activity_debug);
        // The banner shows if either condition holds. Later, the host dialog changes only
        // AppConfig.debugEnabled.
        if (AppInfo.getApiUrl().endsWith(".ru") || AppConfig.debugEnabled) {
            debugLabel.setText("DEBUG VERSION");
            debugLabel.setVisibility(View.VISIBLE);
        } else {
            debugLabel.setVisibility(View.GONE);
        }

        debugToggleView = ((ImageView) findViewById(R.id.about_activity_new_version_image));
        if (debugToggleView != null) {
            debugToggleView.setClickable(true);
            debugToggleView.setOnClickListener(this);
        }

        hostView = (TextView) findViewById(R.id.about_activity_host);
        if (hostView != null) {
            String hostText = getString(R.string.aboutHost);
            SpannableStringBuilder builder = new SpannableStringBuilder(hostText);
            // Highlight the first letter
            builder.setSpan(new ForegroundColorSpan(0xfff10000), 0, 1, 0);
            hostView.setText(builder);

            hostView.setClickable(true);
            hostView.setOnClickListener(this);
        }

        TextView versionView = (TextView) findViewById(R.id.about_activity_version);
        if (versionView != null) {
            // Starts as an empty string so the version text can still be built if the package
            // lookup fails.
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Builds two lines. The first is the version label, the version name, the build label
            // and the build date. After the newline come the version-name label and the build
            // number.
            String versionText = getString(R.string.aboutVersion) + " " + versionName + " " +
                    getString(R.string.aboutBuild) + " " + AppConfig.getBuildDate() + "\n" +
                    getString(R.string.aboutVersionName) + " " + AppConfig.getBuildNumber();

            SpannableStringBuilder builder = new SpannableStringBuilder(versionText);
            // Length of the version label plus the version name, with their separating spaces. For
            // a 7-character label and version "1.2" it is 7+1+3+1 = 12, so characters 0 to 11 are
            // painted black and the build part keeps the view's default colour.
            int nameStart = (getString(R.string.aboutVersion) + " " + versionName + " ").length();
            builder.setSpan(new ForegroundColorSpan(0xff000000), 0, nameStart, 0);
            versionView.setText(builder);
        }

        uuidText = (EditText) findViewById(R.id.about_activity_uuid_text);
        uuidText.setClickable(true);
        uuidText.setOnClickListener(this);
        uuidText.setText("uuid " + Downloader.getUUID() + "\nclid " + AppConfig.getClid());
        // Hidden at start, and infoVisible is set to match, so the first toggle click shows the
        // box.
        uuidText.setVisibility(View.GONE);
        infoVisible = false;

        // Build year is taken from the timestamp of classes.dex inside the APK
        int year = 2015;
        // Declared outside the try so the finally block can close the archive whether reading
        // succeeds or fails.
        ZipFile apkFile = null;
        try {
            ApplicationInfo applicationInfo =
                getPackageManager().getApplicationInfo(getPackageName(), 0);
                // sourceDir is the path of the installed APK, which ZipFile opens as an ordinary
                // zip archive.
                apkFile = new ZipFile(applicationInfo.sourceDir);
                ZipEntry classesSection = apkFile.getEntry("classes.dex");
                // ZipEntry.getTime gives the entry's modification time in milliseconds since the
                // epoch. GregorianCalendar turns it into a year in the device's time zone.
                long timestamp = classesSection.getTime();
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(timestamp);
                // If either checked exception is thrown before this line, year keeps its default
                // value.
                year = calendar.get(GregorianCalendar.YEAR);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        yearText = (TextView) findViewById(R.id.about_activity_year);
        // The year is passed as the format argument of the string resource.
        yearText.setText(getString(R.string.about_activity_new_version_build_year, year));
        yearText.setClickable(true);
        yearText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MapApplication.reportEvent("about.appear");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // uuidText is an EditText, so it can take focus and bring up the keyboard. Posting to
        // yearText runs the call later from the view's queue, once the view is attached and has a
        // window token to pass to hideSoftInputFromWindow.
        yearText.post(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(yearText.getWindowToken(), 0);
            }
        });
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false means no search is started, so the search key does nothing on this
        // screen.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each branch is picked by comparing the clicked view's identity with a stored field.
        if (v == licenseButton) {
            Intent intent = new Intent(licenseAgreementAction);
            // Passes the base URL. LicenseAgreementActivity appends the agreement path and the
            // language to it.
            intent.putExtra(LicenseAgreementActivity.urlExtra, getString(R.string.base_url));
            // NO_HISTORY keeps the license screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setPackage("ru.yandex.yandexmapt");
            startActivity(intent);
            MapApplication.reportEvent("about.open-license-agreement");
        } else if (v == debugToggleView) {
            infoVisible = !infoVisible;
            uuidText.setVisibility(infoVisible ? View.VISIBLE : View.GONE);
        } else if (v == hostView) {
            if (AppConfig.isInternal()) {
                showHostDialog();
            }
        } else if (v == rateButton) {
            MapApplication.reportEvent("application.show-rate-me-alert");
            Uri uri = Uri.parse("market://details?id=ru.yandex.yandexmapt");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // CLEAR_WHEN_TASK_RESET removes the market screen from this task when the task is
            // reset, for example on relaunch from the launcher.
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                startActivityForResult(goToMarket, 0);
            } catch (ActivityNotFoundException ex) {
                Log.e("AboutFragment", "probably no market", ex);
            }
        } else if (v == yearText) {

        } else if (v == contactButton) {
            // The mail subject is made from the host string, the version name, the build number in
            // parentheses, the device model and the Android release, e.g. "<host> 1.2(345) <model>
            // Android <release>".
            String phoneModel = Build.MODEL;
            String system = "Android " + Build.VERSION.RELEASE;
            // Empty if the package lookup fails, in which case the subject starts with "<host> (".
            String versionName = "";

            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String title = getString(R.string.aboutHost) + " " + versionName +
                "(" + AppConfig.getBuildNumber() + ") " + phoneModel + " " + system;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            String[] addresses = { "feedback@support.example" };
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // Without a mail app, startActivity throws ActivityNotFoundException, which is logged.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.e("AboutFragment", "probably no mail app", ex);
            }
            MapApplication.reportEvent("about.contact-developers");
        }
    }

    /**
     * Asks the user to confirm before switching hosts. The positive button does the switch and the
     * negative button only closes the dialog.
     */
    private void showHostDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Для изменения хоста необходимо перезапустить карты");
        builder.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Toggles the global flag first, so every step below works from the new value.
                AppConfig.debugEnabled = !AppConfig.debugEnabled;
                if (AppConfig.debugEnabled) {
                    debugLabel.setText("DEBUG VERSION");
                    debugLabel.setVisibility(View.VISIBLE);
                } else {
                    debugLabel.setText("");
                    debugLabel.setVisibility(View.GONE);
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AboutActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(debugModeKey, AppConfig.debugEnabled);
                // commit writes synchronously, so the new value is saved before the exit intent is
                // sent.
                editor.commit();
                MapKitSettings settings = new MapKitSettings();
                // Production mode is always the inverse of the debug flag.
                settings.isProduction = !AppConfig.debugEnabled;
                settings.store();
                Intent intent = new Intent(exitAppAction);
                intent.setClass(AboutActivity.this, MapActivity.class);
                // If MapActivity is already in the task, CLEAR_TOP finishes every activity above
                // it, this one included, and delivers the exit action to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Нет, не хочу", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
