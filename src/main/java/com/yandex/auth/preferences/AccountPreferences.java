/*
 * Contract for reading the current account name and usage flag, and for getting an editor.
 */
package com.yandex.auth.preferences;

import android.content.Context;

public interface AccountPreferences {
    String getCurrentAccountName();

    boolean isCurrentAccountUsing();

    PreferencesEditor edit(Context context);
}
