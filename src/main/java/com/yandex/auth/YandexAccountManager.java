/*
 * Static entry point for the account manager library. from returns the contract implementation for
 * a context. enableIfNecessary sets up the library only when AppEnvironment reports it enabled: it
 * stores the forced-sync flag, then the context, then initializes AmSdk with the config. On the
 * first setup in a process it also checks that the call comes from an onCreate method.
 */
package com.yandex.auth;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.account.AmSdk;
import com.yandex.auth.sync.command.AccountsChangedCommand;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AppEnvironment;
import com.yandex.auth.util.AuthUtils;

public class YandexAccountManager {
    private static final String TAG = AuthUtils.getLogTag(YandexAccountManager.class);
    /**
     * The check runs at most once per process, even across repeated enableIfNecessary calls.
     */
    private static boolean sIsCallerMethodChecked;

    private YandexAccountManager() {
    }

    public static YandexAccountManagerContract from(@NonNull final Context context) {
        return AccountManagerProvider.getAccountManager(context);
    }

    public static void enableIfNecessary(@NonNull final Context context,
                                         @NonNull final AmConfig config) {
        // This short form always forces a sync.
        enableIfNecessary(context, config, true);
    }

    public static void enableIfNecessary(@NonNull final Context context,
                                         @NonNull final AmConfig config,
                                         final boolean forceSync) {
        // When the environment is not enabled nothing is set up, neither the sync flag nor the
        // context wrapper nor the SDK.
        if (AppEnvironment.isEnabled(context)) {
            checkCallerMethod(config.isDebugApp());
            AccountsChangedCommand.setForceSync(forceSync);
            AppContextWrapper.initialize(context);
            AmSdk.initialize(config);
        }
    }

    private static void checkCallerMethod(final boolean debugMode) {
        if (!sIsCallerMethodChecked) {
            // A failed check goes to ReflectUtil.reportError with the debug flag and does not stop
            // setup here.
            if (!AppEnvironment.isCalledFrom("onCreate")) {
                ReflectUtil.reportError(TAG,
                        "Seems AM initialization is calling not from " +
                                "Application.onCreate",
                        debugMode, null);
            }
            // Set whether or not the check passed, so it never repeats.
            sIsCallerMethodChecked = true;
        }
    }
}
