/*
 * Runs the settings screen: a speed-sharing toggle, a night mode row that opens
 * NightModeDialogActivity, clearing of the map cache and search history, extended settings, and an
 * account row for login and logout that is shown only when a preference allows it. All clicks go
 * through a single onClick, which also persists the speed-sharing state on every click. The cache
 * size is requested from MapController with this activity as its CacheSizeListener. A cache clear
 * reports back to cacheHandler with message 81. onResume refreshes the night mode label, the cache
 * size and the login guard and activates ad promotion, which onPause deactivates.
 */
package ru.yandex.yandexmapt.mainmenu.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.promolib.YPLAdPromoter;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.suggest.YandexSuggestProvider;

import unnamed.AccountProvider2;
import unnamed.AuthConfigFactory;
import unnamed.AuthResultListener;
import unnamed.AuthTokenCallback;
import unnamed.CacheClearListener;
import unnamed.CacheDownloadManager;
import unnamed.StateStrings;
import unnamed.StringPair;

public class SettingsActivity extends MetricaActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener,
        MapController.CacheSizeListener {

    /**
     * Preference read in onCreate with a default of false; the account row is made visible and
     * clickable only when it is true.
     */
    public static final String PREF_KEY_AUTH = "prefs.key.auth";
    public final static int DEFAULT_MODE = 2;
    /**
     * Read with a default of true, so speed sharing starts enabled; onClick writes it together
     * with MapKitSettings.isSendingJams.
     */
    public static final String PREF_SEND_JAMS_STATISTICS = "prefs.send.jams.statistics";
    public static final String TAG = "SettingsActivity";
    private TextView cacheSizeText;
    private TextView nightModeText;
    private View shareSpeedRow;
    private View nightModeRow;
    View clearCacheRow;
    private View clearSearchRow;
    private View extendedSettingsRow;
    private View loginRow;
    private TextView accountText;

    CheckBox shareSpeedCheckBox;

    /**
     * Set in clearMapCache and read by cacheHandler and onCancel to finish or abort a running
     * cache clear.
     */
    ProgressDialog progressDialog;
    CacheClearListener cacheClearTask;

    private String userName;
    private String userToken;

    /**
     * Guards against overlapping requests. onCreate and onResume both call requestCacheSize, and
     * only the first call runs until onCacheSizeCalculated resets the flag.
     */
    private boolean calculatingCacheSize = false;
    /**
     * Last reported size in bytes. It is -1 until the first calculation and is sent as the size
     * parameter of the clear-cache event.
     */
    long cacheSize = -1;
    private ProgressBar cacheProgress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_activity);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        final MapKitSettings mapKitSettings = new MapKitSettings();

        boolean sendJamsStatistics = prefs.getBoolean(PREF_SEND_JAMS_STATISTICS, true);
        shareSpeedCheckBox = (CheckBox) findViewById(R.id.prefs_button_send_jams_statistics_checkbox);
        shareSpeedCheckBox.setChecked(sendJamsStatistics);
        shareSpeedCheckBox.setOnClickListener(this);

        shareSpeedRow = findViewById(R.id.prefs_button_send_jams_statistics);
        shareSpeedRow.setOnClickListener(this);

        nightModeRow = findViewById(R.id.nightModeLayout);
        nightModeRow.setOnClickListener(this);
        nightModeText = (TextView) findViewById(R.id.nightModeText);
        int currentNightMode = mapKitSettings.nightMode;
        String[] nightModes = getResources().getStringArray(R.array.night_modes);
        // Indexes night_modes by the stored mode, so that value must lie within the array's
        // bounds.
        nightModeText.setText(nightModes[currentNightMode]);

        clearCacheRow = findViewById(R.id.prefs_button_clear_cache);
        clearCacheRow.setOnClickListener(this);
        cacheSizeText = (TextView) findViewById(R.id.cacheSizeText);

        clearSearchRow = findViewById(R.id.prefs_button_clear_search);
        clearSearchRow.setOnClickListener(this);

        extendedSettingsRow = findViewById(R.id.prefs_button_extended);
        extendedSettingsRow.setOnClickListener(this);

        loginRow = findViewById(R.id.accountRow);
        boolean showAuth = prefs.getBoolean(PREF_KEY_AUTH, false);
        if (showAuth) {
            loginRow.setVisibility(View.VISIBLE);
            loginRow.setOnClickListener(this);
            updateAccountView();
        }

        cacheProgress = (ProgressBar) findViewById(R.id.cacheProgress);
        // Shows the label with an empty size. The clear row stays disabled until
        // onCacheSizeCalculated reports a nonzero size.
        cacheSizeText.setText(getString(R.string.settings_cache_size, ""));

        clearCacheRow.setEnabled(false);
        requestCacheSize();
    }

    /**
     * When a stored account has a name longer than one character and a non-empty token, shows the
     * name with its first character in opaque ARGB red 241 and adds an arrow. When no account is
     * stored, it shows the default label with no icon. An account that fails the length checks
     * leaves the text as it was.
     */
    final void updateAccountView() {
        accountText = (TextView) findViewById(R.id.accountText);
        if (loadAccount() && userName != null && userName.length() > 1 && userToken != null
                && userToken.length() > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(userName);
            ssb.setSpan(new ForegroundColorSpan((255 << 24) + (241 << 16)), 0, 1, 0);
            accountText.setText(ssb);
            accountText
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
        } else if (!loadAccount()) {
            accountText.setText(R.string.settings_account_default_name);
            accountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] nightModes;
        int currentNightMode;

        MapApplication.reportEvent("settings.appear");
        // Read again here because NightModeDialogActivity is started without a result callback, so
        // returning from it only passes through onResume.
        currentNightMode = new MapKitSettings().nightMode;
        nightModes = getResources().getStringArray(R.array.night_modes);
        nightModeText.setText(nightModes[currentNightMode]);
        // Resets the login guard each time the screen comes back to the foreground.
        loginInProgress = false;
        requestCacheSize();
        activateAdPromo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivateAdPromo();
    }

    @Override
    public void onClick(View view) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();

        // A tap on the row flips the checkbox by hand. A tap on the checkbox itself has already
        // toggled it, so that branch only reports the new state.
        if (shareSpeedRow == view) {
            shareSpeedCheckBox.setChecked(!shareSpeedCheckBox.isChecked());
            MapApplication.sendEvent("settings.set-share-speed-info", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(shareSpeedCheckBox.isChecked()));
            }});
        } else if (shareSpeedCheckBox == view) {
            MapApplication.sendEvent("settings.set-share-speed-info", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(shareSpeedCheckBox.isChecked()));
            }});
        } else if (nightModeRow == view) {
            startActivity(new Intent(this, NightModeDialogActivity.class));
        } else if (clearCacheRow == view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);

            builder.setMessage(R.string.alert_clear_cache_text);

            // Yes reports the last known cacheSize before clearing. That is the size before
            // deletion, or -1 if no calculation has finished yet.
            builder.setPositiveButton(R.string.alert_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MapApplication.sendEvent("settings.clear-map-cache", new HashMap<String, String>() {{
                                put("size", String.valueOf(cacheSize));
                            }});
                            clearMapCache();
                            dialog.dismiss();
                        }
                    });

            builder.setNegativeButton(R.string.alert_no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            final AlertDialog mAlert = builder.create();
            mAlert.show();

        } else if (clearSearchRow == view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);

            builder.setMessage(R.string.alert_clear_search_text);

            builder.setPositiveButton(R.string.alert_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            YandexSuggestProvider.clearHistory();
                            Toast.makeText(SettingsActivity.this,
                                    R.string.settings_button_clear_search_result,
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            MapApplication.reportEvent("settings.clear-search-history");
                        }
                    });

            builder.setNegativeButton(R.string.alert_no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            final AlertDialog mAlert = builder.create();
            mAlert.show();
        } else if (extendedSettingsRow == view) {
            startActivity(new Intent(this, ExtendedSettingsActivity.class));
        } else if (loginRow == view && !loginInProgress ) {
            MapApplication.reportEvent("settings.open-login-view");
            // The guard stops another tap from opening a second logout dialog or login screen. It
            // is cleared by the dialog's buttons or cancel, by onActivityResult and by onResume.
            loginInProgress = true;
            if (loadAccount()) {
                createLogoutDialog().show();
            } else {
                startLogin();
            }
        }

        // Runs after every branch, so the checkbox state is written to the preferences and to
        // MapKitSettings on any click, including clicks that change nothing.
        editor.putBoolean(PREF_SEND_JAMS_STATISTICS, shareSpeedCheckBox.isChecked());
        editor.commit();
        // the engine sends the speed statistics as the setting says
        MapKitSettings mapKitSettings = new MapKitSettings();
        mapKitSettings.isSendingJams = shareSpeedCheckBox.isChecked();
        mapKitSettings.store();
    }

    /**
     * Handles message 81. The CacheClearListener is given this handler, and onCancel also sends 81
     * after releasing the task. If the task was not released, it shows a toast, detaches and drops
     * the task and disables the row. Either way the size is recalculated, which enables the row
     * again if anything remains. Exceptions are logged, not rethrown.
     */
    final Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 81:
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog.hide();
                            if (!cacheClearTask.isReleased()) {
                                Toast.makeText(SettingsActivity.this, R.string.settings_button_clear_cache_result, Toast.LENGTH_SHORT).show();
                                cacheClearTask.detachHandler();
                                cacheClearTask = null;
                                clearCacheRow.setEnabled(false);
                            }
                            requestCacheSize();
                        }
                    } catch (Throwable t) {
                        Log.e("SettingsActivity", "Clear cache Exception:", t);
                    }
                    break;
            }
        }
    };

    /**
     * The listener and the progress dialog are created before the clear starts, so the handler and
     * onCancel find both fields set. The dialog can be cancelled with back but not by touching
     * outside it, and cancelling calls this activity's onCancel.
     */
    final void clearMapCache() {
        CacheDownloadManager.getInstance(this).clearInstalledMapList();
        cacheClearTask = new CacheClearListener(getApplicationContext(), cacheHandler);
        progressDialog = ProgressDialog.show(this,
                getString(R.string.settings_title_processing),
                getString(R.string.settings_clear_search_cache), false, true, this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        cacheClearTask.clearMapCache();
    }

    /**
     * Acts only while a clear task exists. Releasing it first makes the handler skip the success
     * toast while still dismissing the dialog and recalculating the size.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (cacheClearTask != null) {
            cacheClearTask.release();
            cacheHandler.sendEmptyMessage(81);
        }
    }

    final void requestCacheSize() {
        if (!calculatingCacheSize) {
            calculatingCacheSize = true;
            MapController.calcCacheSize(this);
        }
    }

    /**
     * Uses the largest unit under which the value is at least 1, with truncating integer division.
     * For example, 1536 gives 1 plus size_Kb, and 5000000 gives 5000000/1024 = 4882, then /1024 =
     * 4, plus size_Mb.
     */
    @Override
    public void onCacheSizeCalculated(final long cacheSize) {
        final StringBuffer sb = new StringBuffer();
        if (cacheSize < 1024) {
            sb.append(String.valueOf(cacheSize)).append(getResources().getString(R.string.size_b));
        } else if (cacheSize < 1024 * 1024) {
            sb.append(String.valueOf(cacheSize / 1024)).append(getResources().getString(R.string.size_Kb));
        } else if (cacheSize < 1024 * 1024 * 1024) {
            sb.append(String.valueOf(cacheSize / 1024 / 1024)).append(getResources().getString(R.string.size_Mb));
        } else {
            sb.append(String.valueOf(cacheSize / 1024 / 1024 / 1024)).append(getResources().getString(R.string.size_Gb));
        }
        this.cacheSize = cacheSize;
        cacheProgress.setVisibility(View.GONE);
        cacheSizeText.setText(getString(R.string.settings_cache_size, sb));
        // A zero-byte cache leaves the clear row disabled.
        if (cacheSize != 0) {
            clearCacheRow.setEnabled(true);
        }
        // Cleared last, so any later requestCacheSize starts a new calculation.
        calculatingCacheSize = false;
    }

    /**
     * Copies the stored pair into userName and userToken, or sets both to null when none is
     * stored. Returns whether an account exists.
     */
    private boolean loadAccount() {
        StringPair pair = AccountProvider2.restoreAccount(this);
        if (pair != null) {
            userName = pair.first;
            userToken = pair.second;
            return true;
        } else {
            userToken = null;
            userName = null;
        }
        return false;
    }

    /**
     * Clears the fields and the stored account, invalidates the token, then redraws the row, which
     * now shows the default name.
     */
    final void logout() {
        String token = userToken;
        userName = null;
        userToken = null;
        AccountProvider2.clearAccount(this);
        YandexAccountManagerContract manager = YandexAccountManager.from(this);
        // The token read before the fields were cleared is the one invalidated.
        manager.invalidateAuthToken(token);
        updateAccountView();
    }

    boolean loginInProgress = false;

    /**
     * Every way out of the dialog resets loginInProgress; only the positive button logs out.
     */
    private AlertDialog createLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.settings_logout_message, userName))
                .setTitle(R.string.settings_logout_title).setCancelable(true)
                .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        loginInProgress = false;
                        dialog.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loginInProgress = false;
                    }
                }).setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        loginInProgress = false;
                        dialog.cancel();
                        logout();
                        MapApplication.reportEvent("settings.logout");
                    }
                });
        return builder.create();
    }

    private void startLogin() {
        MapApplication.setTrackingEnabled(false);
        // Request code matched in onActivityResult to recognise the account screen's result.
        startActivityForResult(createAccountIntent(this), 12321);
    }

    /**
     * Attaches a config from AuthConfigFactory to an intent for AccountListActivity. It is static
     * so any Context can build it.
     */
    public static Intent createAccountIntent(Context context) {
        Intent intent = new Intent(context, AccountListActivity.class);
        ConfigBuilder.putToIntent(new AuthConfigFactory(context).createConfig(), intent);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result for this request ends the login attempt. On RESULT_OK, data must carry the
        // account extras handed to AuthTokenCallback, and the row is redrawn only when the result
        // bundle has no errorMessage key.
        if (requestCode == 12321) {
            loginInProgress = false;
            if (resultCode == RESULT_OK) {
                MapApplication.reportEvent("login.success");
                final Bundle account = data.getExtras();
                new AuthTokenCallback(SettingsActivity.this, account, new AuthResultListener() {
                    @Override
                    public void onAuthResult(Bundle result) {
                        if (result != null) {
                            if (!result.containsKey("errorMessage")) {
                                updateAccountView();
                            }
                        }
                    }
                });
            }
        }
        // Reached for every request code, including the login one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Configures and activates the promoter only once Downloader has a UUID. deactivateAdPromo in
     * onPause runs without that check.
     */
    private void activateAdPromo() {
        if (Downloader.getUUID() != null) {
            YPLAdPromoter.tuneByConfig(
                    YPLAdPromoter.newConfig().loadDefault( this ).setUUID( Downloader.getUUID() )
            );
            YPLAdPromoter.getInstance( this ).activateContent(this);
        }
    }

    private void deactivateAdPromo() {
        YPLAdPromoter.getInstance( this ).deactivateContent( this );
    }
}
