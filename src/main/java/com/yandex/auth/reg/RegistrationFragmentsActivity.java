/*
 * Entry activity for registration. On a fresh start it clears stored form data. It then saves any
 * retail token from the config and inflates either a header or an action bar. Next it picks the
 * first screen: RegistrationFragment2 when a retail token is stored, PhonishFragment for account
 * type 16, otherwise AccountRegistrationFragment. Every creation reports a registration start to
 * analytics. The form state shared by the screens lives in the preferences obtained here.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.sync.SyncScheduler;
import com.yandex.auth.util.ActivityHelper;

public class RegistrationFragmentsActivity extends AmActivity {
    private SharedPreferences preferences;

    @Override
    protected final int getLayoutId() {
        return R.layout.am_reg_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before any
        // content is set, so this call precedes super.onCreate.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        // Only a fresh start wipes saved registration data. A recreated activity keeps what the
        // user already entered.
        if (savedInstanceState == null) {
            ReflectUtil.clearRegistrationData();
        }
        this.preferences = ReflectUtil.getRegistrationPreferences();
        // The token is saved before the fragment choice below, which reads it back from
        // preferences rather than from the config.
        String retailToken = this.config.configData.mRetailToken;
        if (retailToken != null) {
            RegistrationPrefs.saveRetailToken(this.preferences, retailToken);
            SyncScheduler.createRetailBroadcast(this);
        }
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        if (new ActivityHelper(this, this.config).shouldShowHeader()) {
            layoutInflater.inflate(R.layout.am_header, (ViewGroup) findViewById(R.id.reg_fragment_header));
        } else {
            layoutInflater.inflate(R.layout.am_actionbar, (ViewGroup) findViewById(R.id.reg_fragment_action_bar));
        }
        // The first fragment is added only on a fresh start. After recreation, the FragmentManager
        // restores the fragment already shown, along with its state.
        if (savedInstanceState == null) {
            int accountType = this.config.getAccountType();
            boolean hasRetailToken = RegistrationPrefs.getRetailToken(this.preferences) != null;
            if (hasRetailToken) {
                getSupportFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, new RegistrationFragment2()).commit();
            } else if (accountType == 16) {
                getSupportFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, new PhonishFragment()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, new AccountRegistrationFragment()).commit();
            }
        }
        // Runs on every onCreate, including recreations after a configuration change.
        AnalyticsTracker.reportRegistrationStart(this.config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReflectUtil.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReflectUtil.addActivityFlags(this);
    }
}
