/*
 * Keeps check-in progress in the private "check_in" shared preferences: account name, type, token
 * hash and last check-in time, where 0 and Long.MIN_VALUE mark an absent hash or time. load fills
 * an instance, save writes back only the fields that are present, and the static clear methods
 * remove keys.
 */
package com.yandex.auth.checkin;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

public class CheckinState {
  private static final String TAG = AuthUtils.getLogTag(CheckinState.class);

  String account;
  String accountType;
  int tokenHash = 0;
  long checkInTime = Long.MIN_VALUE;

  public final boolean hasCheckInTime() {
    return checkInTime != Long.MIN_VALUE;
  }

  public final boolean hasTokenHash() {
    return tokenHash != 0;
  }

  public final CheckinState load() {
    final SharedPreferences preferences = CheckinState.preferences();
    account = preferences.getString("account", null);
    accountType = preferences.getString("type", null);
    tokenHash = preferences.getInt("hash", 0);
    checkInTime = preferences.getLong("check_in_time", Long.MIN_VALUE);
    // Returns this so that creating and loading a state fits in one expression.
    return this;
  }

  public static void clearToken() {
    final SharedPreferences prefs = CheckinState.preferences();
    // Skips the commit when there is no token entry to remove.
    if (prefs.contains("token")) {
      final SharedPreferences.Editor editor = prefs.edit();
      editor.remove("token");
      editor.commit();
    }
  }

  public static void clear() {
    clearToken();
    final SharedPreferences.Editor editor = CheckinState.preferences().edit();
    editor.remove("account");
    editor.remove("type");
    editor.remove("hash");
    editor.remove("check_in_time");
    editor.commit();
  }

  /**
   * Absent fields are skipped, not removed, so their earlier stored values survive; only clear
   * erases them.
   */
  public final void save() {
    final SharedPreferences.Editor editor = CheckinState.preferences().edit();
    if (account != null) {
      editor.putString("account", account);
    }
    if (accountType != null) {
      editor.putString("type", accountType);
    }
    if (hasTokenHash()) {
      editor.putInt("hash", tokenHash);
    }
    if (hasCheckInTime()) {
      editor.putLong("check_in_time", checkInTime);
    }
    // commit writes synchronously before returning.
    editor.commit();
  }

  private static SharedPreferences preferences() {
    final AppContextWrapper context = AppContextWrapper.getInstance();
    return context.getSharedPreferences("check_in", Context.MODE_PRIVATE);
  }
}
