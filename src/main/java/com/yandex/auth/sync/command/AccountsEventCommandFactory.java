/*
 * Maps an account or package broadcast to the sync commands to run, through a lazily created
 * singleton. The custom accounts-changed action yields a backup command, and the system
 * LOGIN_ACCOUNTS_CHANGED action yields an AccountsChangedCommand with accountsChanged set. Package
 * events yield commands only when the affected package passes the signature check. A null intent,
 * null action or unknown action gives an empty collection.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.auth.util.AppContextWrapper;

import java.util.ArrayList;
import java.util.Collection;

public final class AccountsEventCommandFactory implements CommandFactory {
    /**
     * volatile together with the lock gives double-checked initialization, so concurrent callers
     * share one fully built instance.
     */
    private static volatile AccountsEventCommandFactory instance;
    private static final Object instanceLock = new Object();

    public static AccountsEventCommandFactory getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AccountsEventCommandFactory();
                }
            }
        }
        return instance;
    }

    protected AccountsEventCommandFactory() {
    }

    @Override
    @NonNull
    public final Collection<SyncCommand> createCommands(Intent intent) {
        Collection<SyncCommand> commandList = new ArrayList<>();
        String action = intent != null ? intent.getAction() : null;
        String packageName = null;
        if (action != null) {
            boolean isAmAccountsChanged = "com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action);
            boolean isLoginAccountsChanged = "android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action);
            boolean isExternalAppsAvailable = "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action);
            boolean isPackageAdded = "android.intent.action.PACKAGE_ADDED".equals(action);
            boolean isPackageRemoved = "android.intent.action.PACKAGE_REMOVED".equals(action);
            boolean isPackageChanged = "android.intent.action.PACKAGE_CHANGED".equals(action);
            boolean isPackageEvent = isExternalAppsAvailable || isPackageAdded || isPackageRemoved || isPackageChanged;
            if (isAmAccountsChanged) {
                commandList.add(new BackupAccountsCommand(action));
            } else if (isLoginAccountsChanged) {
                AccountsChangedCommand command = new AccountsChangedCommand(action);
                command.accountsChanged = true;
                commandList.add(command);
            } else if (isPackageEvent) {
                Uri data = intent.getData();
                if (data != null) {
                    // Package broadcasts carry a package: URI whose scheme-specific part is the
                    // package name; a broadcast without data, such as external applications
                    // becoming available, leaves it null and produces no commands.
                    packageName = data.getSchemeSpecificPart();
                }
                boolean signaturesMatch = false;
                if (packageName != null) {
                    Context context = AppContextWrapper.getInstance();
                    PackageManager packageManager = context.getPackageManager();
                    int message = packageManager.checkSignatures(context.getPackageName(), packageName);
                    // checkSignatures returns 0, SIGNATURE_MATCH, when both packages share signing
                    // certificates.
                    boolean sigApproved = message == 0 ? true : false;
                    // A removed package no longer exists, so checkSignatures reports it unknown;
                    // that result is accepted only for PACKAGE_REMOVED.
                    boolean bundleApproved = message == PackageManager.SIGNATURE_UNKNOWN_PACKAGE && isPackageRemoved;
                    if (sigApproved || bundleApproved) {
                        signaturesMatch = true;
                    }
                }
                if (signaturesMatch) {
                    // A changed package triggers a reconcile then a cache flush; added, removed
                    // and available events toggle the auth service first, then flush.
                    if (isPackageChanged) {
                        commandList.add(new AccountsChangedCommand(action));
                        commandList.add(new CacheFlushCommand(action));
                    } else {
                        commandList.add(new AuthServiceToggleCommand(action));
                        commandList.add(new CacheFlushCommand(action));
                    }
                }
            }
        }
        return commandList;
    }
}
