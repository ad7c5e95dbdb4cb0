/*
 * Shows the account list screen: it supplies the am_accounts layout through getLayoutId, sets the
 * header text, and registers itself with ReflectUtil on every resume.
 */
package com.yandex.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.yandex.auth.base.AmActivity;

public class AccountListActivity extends AmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSyncCommands();
        ((TextView) findViewById(R.id.am_header)).setText(R.string.login_accounts);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.am_accounts;
    }

    @Override
    protected void onResume() {
        ReflectUtil.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see it rather than the intent that
        // first launched this activity.
        setIntent(intent);
    }
}
