/*
 * Stages a new current account name in two places: a SharedPreferences editor and a private
 * Bundle. commit() persists the editor, then merges the Bundle into the owning
 * AccountPreferencesImpl's in-memory Bundle. The merge happens while holding the static lock, so
 * readers of that instance see the new name without reloading storage.
 */
package com.yandex.auth.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.preferences.impl.AccountPreferencesImpl;

public final class PreferencesEditor {
    private AccountPreferencesImpl accountPreferences;
    public final Bundle bundle;
    public final SharedPreferences.Editor editor;

    public PreferencesEditor(AccountPreferencesImpl accountPreferences, SharedPreferences.Editor editor) {
        this.accountPreferences = accountPreferences;
        this.bundle = new Bundle();
        this.editor = editor;
    }

    public final PreferencesEditor putCurrentAccountName(String str) {
        this.editor.putString("current_account_name", str);
        this.bundle.putString("current_account_name", str);
        return this;
    }

    /**
     * The write is synchronous, and the merge comes after it, so the cached Bundle is updated only
     * once the disk write call has returned.
     */
    public final void commit() {
        synchronized (AccountPreferencesImpl.getLock()) {
            this.editor.commit();
            AccountPreferencesImpl.getBundle(this.accountPreferences).putAll(this.bundle);
        }
    }
}
