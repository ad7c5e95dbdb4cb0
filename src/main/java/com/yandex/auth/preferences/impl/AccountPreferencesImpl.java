/*
 * Loads the current account name and usage flag once, at construction, from the
 * "yandex_am_storage" preferences file into a Bundle. The getters read only that Bundle, never the
 * file. edit() returns a PreferencesEditor bound to this instance, which writes the file. Its
 * commit merges the staged values back into this Bundle while holding the static lock exposed by
 * getLock().
 */
package com.yandex.auth.preferences.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.preferences.AccountPreferences;
import com.yandex.auth.preferences.PreferencesEditor;

public final class AccountPreferencesImpl implements AccountPreferences {
    private static final Object lock = new Object();
    private final Bundle bundle = new Bundle();

    /**
     * Gives PreferencesEditor.commit access to the private cache it merges into under getLock().
     */
    public static Bundle getBundle(AccountPreferencesImpl accountPreferencesImpl) {
        return accountPreferencesImpl.bundle;
    }

    public static Object getLock() {
        return lock;
    }

    public AccountPreferencesImpl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("yandex_am_storage", 0);
        // Missing keys default to a null name and a false flag, so a fresh install reads as "no
        // current account".
        this.bundle.putString("current_account_name", sharedPreferences.getString("current_account_name", null));
        this.bundle.putBoolean("is_current_account_using", sharedPreferences.getBoolean("is_current_account_using", false));
    }

    @Override
    public final String getCurrentAccountName() {
        return this.bundle.getString("current_account_name");
    }

    @Override
    public final boolean isCurrentAccountUsing() {
        return this.bundle.getBoolean("is_current_account_using");
    }

    @Override
    public final PreferencesEditor edit(Context context) {
        return new PreferencesEditor(this, context.getSharedPreferences("yandex_am_storage", 0).edit());
    }
}
