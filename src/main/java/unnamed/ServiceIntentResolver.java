package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Resolves a service intent for a specific application process. To do this the resolver looks up
 * all components that match the given action, and chooses one based on the value of the {@link
 * #VERSION_META_KEY} meta-data field.
 */
public final class ServiceIntentResolver {
    private static final String VERSION_META_KEY = "yandex:version";

    /**
     * Returns null when no matching service declares meta-data; otherwise the intent is bound to
     * the highest-version component.
     */
    public static Intent resolveServiceIntent(String action, Context context) {
        // The data URI carries the calling process name, so only services whose filters accept
        // that URI are matched.
        Intent serviceIntent = new Intent(action, Uri.parse("yandex://" + getCurrentProcessName(context)));

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(serviceIntent, PackageManager.GET_META_DATA);

        int maxVersion = -1;
        ComponentName bestService = null;

        for (ResolveInfo info : services) {
            PackageItemInfo serviceInfo = info.serviceInfo;
            // Services without any meta-data are skipped entirely.
            Bundle metaData = serviceInfo.metaData;
            String packageName = serviceInfo.packageName;

            if (metaData != null
                    && pm.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
                // current version for resolved package
                int version = metaData.getInt(VERSION_META_KEY);

                // find max version and specific service name
                if (version > maxVersion) {
                    // Strict greater-than keeps the first service found on a version tie.
                    bestService = new ComponentName(packageName, serviceInfo.name);
                    maxVersion = version;
                }
            }
        }

        if (bestService != null) {
            serviceIntent.setComponent(bestService);
        }

        return bestService != null ? serviceIntent : null;
    }

    /**
     * Falls back to the package name when no running process has this pid.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();

        // if application in existing process then returns actual process name
        // otherwise returns package name which launched this application
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }

        return context.getPackageName();
    }

}
