/*
 * Broadcast receiver that ignores intents whose SYNC_FROM_PKG extra names this app and acts only
 * on package-added and package-data-cleared actions. For those, it takes the package name from the
 * data URI and asks PackageUtils which package should serve it. If the answer is this app, it
 * starts YPLBackupDataService with the original extras plus SYNC_DATA (the package name),
 * SYNC_FROM_PKG (this app) and CAUSE (the action). The CAUSE_* values are the keys the sync
 * services look up in their handler maps.
 */
package com.yandex.promolib.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PackageUtils;

public class YPLSyncReceiver extends BroadcastReceiver {
    public final static String 
        ACTION_SYNC = "com.yandex.promolib.intent.action.SYNC";

    public final static String
        CAUSE_EXTRA = "CAUSE"
      , CAUSE_BANNER_POPPED = "CAUSE_BANNER_POPPED"
      , CAUSE_BANNER_REACTED = "CAUSE_BANNER_REACTED"
      , CAUSE_BANNER_INACTIVE = "CAUSE_BANNER_INACTIVE"
      , CAUSE_NEW_CAMPAIGNS = "CAUSE_NEW_CAMPAIGNS"
      , CAUSE_REPORT_PAUSE_OR_STARTED = "CAUSE_REPORT_PAUSE_OR_STARTED"
      , CAUSE_REPORT_LUCKY = "CAUSE_REPORT_LUCKY"
      , CAUSE_REPORT_UNLUCKY = "CAUSE_REPORT_UNLUCKY"
      , CAUSE_REPORTS_NEED_MARK = "CAUSE_REPORTS_NEED_MARK"
      , CAUSE_REPORTS_NEED_CLEANUP = "CAUSE_REPORTS_NEED_CLEANUP"
    ;

    public final static String 
        SYNC_FROM_PKG_EXTRA = "SYNC_FROM_PKG"
      , SYNC_DATA_EXTRA = "SYNC_DATA"
      , OPTIONAL_SYNC_DATA_EXTRA = "OPTIONAL_SYNC_DATA"
    ;

    private static final String TAG = YPLSyncReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String syncFromPackage = intent.getStringExtra(SYNC_FROM_PKG_EXTRA);
        if (null != syncFromPackage) {
            // Skips broadcasts this app sent itself, so that its own sync intents do not loop
            // back.
            if (syncFromPackage.equals(context.getPackageName())) {
                return; // sent by this application itself
            }
        }

        final String action = intent.getAction();
        boolean isPackageIntent = 
            Intent.ACTION_PACKAGE_ADDED.equals(action) 
            || Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action);

        // All other actions are ignored.
        if (isPackageIntent) {
            this.handlePackageEvent(context, intent);
        }
    }

    private void startBackupService(
            final Context context,
            final Intent originalEvent
    ) {
        Intent backupService = new Intent(context, YPLBackupDataService.class);
        // The original extras are copied first, so the SYNC_FROM_PKG and CAUSE values written next
        // replace any same-named extras. handlePackageEvent has already added SYNC_DATA, so the
        // copied extras are not empty.
        backupService.putExtras(originalEvent.getExtras());
        backupService.putExtra(
                YPLSyncReceiver.SYNC_FROM_PKG_EXTRA,
                context.getPackageName()
        );
        backupService.putExtra(
                YPLSyncReceiver.CAUSE_EXTRA,
                originalEvent.getAction()
        );
        context.startService(backupService);
    }

    private void handlePackageEvent(final Context context, final Intent intent) {
        String packageName = intent.getDataString();
        // Removes the scheme: "package:p" becomes "p". If there is no colon, indexOf returns -1
        // and the whole string is kept.
        packageName = packageName.substring(
                packageName.indexOf(":") + 1, 
                packageName.length()
        );
        final String pkg = PackageUtils.getBestServicePackage(context, packageName);
        // Only the package PackageUtils chooses acts on the event, so among apps that receive it,
        // only that one starts the backup.
        if (context.getPackageName().equals(pkg)) {
            // Writes SYNC_DATA into the received intent itself, whose extras are then copied into
            // the service intent.
            intent.putExtra(
                    YPLSyncReceiver.SYNC_DATA_EXTRA,
                    packageName
            );
            this.startBackupService(context, intent);
        }
    }
}
