package com.yandex.auth.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.util.AuthUtils;

import java.util.List;

/**
 * Checks a client configuration and the host app's manifest. Problems are reported through
 * {@link #report}: a debug app fails with an exception, a release app only logs them.
 */
public class ConfigValidator {
    /**
     * One tag for every report, so all configuration problems can be filtered together in the log.
     */
    private static final String TAG = AuthUtils.getLogTag(ConfigValidator.class);

    /** Permissions the library needs to reach its servers. */
    public static final String[] internetPermissions = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE"};

    /** Permissions the library needs to work with the system account manager. */
    public static final String[] systemPermissions = {
            "android.permission.GET_ACCOUNTS",
            "android.permission.MANAGE_ACCOUNTS",
            "android.permission.AUTHENTICATE_ACCOUNTS",
            "android.permission.USE_CREDENTIALS"};

    /** Component kinds of checkComponent. */
    private static final int ACTIVITY = 1;
    /**
     * These must match the kind numbers in the checkComponent docs; any other value is handled as
     * a receiver.
     */
    private static final int SERVICE = 2;
    private static final int RECEIVER = 3;

    /** Null when the config was rebuilt from a bundle; then the manifest checks are skipped. */
    public final Context context;
    public final ClientConfig config;
    public final String packageName;
    public final boolean debug;

    /**
     * The config must not be null because its package name and debug flag are read at once; the
     * context may be null.
     */
    public ConfigValidator(Context context, ClientConfig config) {
        this.context = context;
        this.config = config;
        this.packageName = config.getPackageName();
        this.debug = config.isDebugApp();
    }

    /**
     * The builder keeps the context only while building; an activity context is accepted but the
     * application context is what the library keeps using.
     */
    public static void checkContext(Context context) {
        // The context is only warned about, never rejected.
        if (context instanceof Activity) {
            Log.w(TAG, "AM config: an activity context was passed, the application context is used");
        }
    }

    public static void reportError(boolean debug, String message) {
        ReflectUtil.reportError(TAG, message, debug, null);
    }

    public static void logError(boolean debug, String message, Exception cause) {
        // The cause's message is appended so that a release log still shows why the check failed.
        ReflectUtil.reportError(TAG, message + AuthUtils.getMessageOrEmpty(cause), debug, cause);
    }

    public final void report(String message) {
        reportError(debug, message);
    }

    public final void checkValue(String name, String value) {
        // Null and "" are both reported as not set.
        if (TextUtils.isEmpty(value)) {
            report(String.format("AM config error: %s is not set", name));
        }
    }

    /**
     * The permission that guards the account provider: the debug one for debug apps.
     */
    public final String getPermissionName() {
        return debug ? "com.yandex.permission.READ_CREDENTIALS_DEBUG" : "com.yandex.permission.READ_CREDENTIALS";
    }

    public static boolean isPermissionUsed(PackageInfo info, String permission) {
        // PackageInfo holds null rather than an empty array when nothing was requested or the
        // permissions were not asked for.
        if (info.requestedPermissions != null) {
            for (String requested : info.requestedPermissions) {
                if (permission.equals(requested)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPermissionDeclared(PackageInfo info, String permission) {
        // This is null when the package declares no permissions, so the loop is skipped and the
        // result is false.
        if (info.permissions != null) {
            for (PermissionInfo declared : info.permissions) {
                if (permission.equals(declared.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The account provider must be exported and guarded by the credentials permission for reading
     * and writing, so only apps signed with the same key reach the accounts.
     */
    public final void checkProvider(ProviderInfo info) {
        // This returns early so the checks below do not read a null provider.
        if (info == null) {
            report(String.format("AM verification error: Can't find the account provider. Declare a subclass of com.yandex.auth.sync.AccountProvider with read permission %s", getPermissionName()));
            return;
        }
        // Read and write must both be set to exactly this permission; a match on only one of them
        // is still reported.
        if (!getPermissionName().equals(info.readPermission) || !getPermissionName().equals(info.writePermission)) {
            report(String.format("AM verification error: Provider %s must have read and write permission %s", info.name, getPermissionName()));
        }
        if (!info.exported) {
            report(String.format("AM verification error: Provider %s must be exported", info.name));
        }
    }

    public final void checkService(PackageManager packageManager, ResolveInfo info) {
        // A service found through the intent can carry no serviceInfo, which is treated the same
        // as not found.
        if (info == null || info.serviceInfo == null) {
            report("AM verification error: Can't find the authenticator service com.yandex.auth.AuthenticationService with action com.yandex.accounts.AccountAuthenticator");
            return;
        }
        if (!info.serviceInfo.exported) {
            report(String.format("AM verification error: Service %s must be exported", info.serviceInfo.name));
        }
    }

    public final Intent buildIntent(String action, String data, String category) {
        Intent intent = new Intent(action);
        // A null data or category leaves the intent without it, so the filter only has to match
        // the action.
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        if (category != null) {
            intent.addCategory(category);
        }
        return intent;
    }

    /**
     * Looks the component up in this package's manifest. A missing required component is reported,
     * a missing optional one only logged.
     *
     * @param kind 1 activity, 2 service, 3 receiver
     */
    public final ComponentName checkComponent(PackageManager packageManager, String className, String purpose,
                                              int kind, boolean required) {
        ComponentName component = new ComponentName(packageName, className);
        PackageItemInfo info;
        try {
            switch (kind) {
                case ACTIVITY:
                    // GET_DISABLED_COMPONENTS lets a declared but disabled component count as
                    // present.
                    info = packageManager.getActivityInfo(component, PackageManager.GET_DISABLED_COMPONENTS);
                    break;
                case SERVICE:
                    info = packageManager.getServiceInfo(component, PackageManager.GET_DISABLED_COMPONENTS);
                    break;
                // Any kind other than ACTIVITY or SERVICE falls through to the receiver lookup.
                default:
                    info = packageManager.getReceiverInfo(component, PackageManager.GET_DISABLED_COMPONENTS);
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A component that is not in the manifest is treated like a null lookup.
            info = null;
        }
        if (info == null) {
            missing(String.format("AM verification error: %s is not declared in AndroidManifest.xml. It is needed for %s", className, purpose), required);
        }
        // The name is returned even when the component is missing, so callers can go on building
        // intents.
        return component;
    }

    public final ComponentName checkComponent(PackageManager packageManager, String className, Intent intent, int kind) {
        // This overload treats the component as required.
        return checkComponent(packageManager, className, intent, kind, true);
    }

    /**
     * Checks that the intent, restricted to this package, reaches the component.
     */
    public final ComponentName checkComponent(PackageManager packageManager, String className, Intent intent,
                                              int kind, boolean required) {
        ComponentName component = new ComponentName(packageName, className);
        // This changes the caller's intent as well, and it restricts the match to this package so
        // components of other apps are not counted.
        intent.setPackage(packageName);
        List<ResolveInfo> found;
        switch (kind) {
            case ACTIVITY:
                found = packageManager.queryIntentActivities(intent, PackageManager.GET_DISABLED_COMPONENTS);
                break;
            case SERVICE:
                found = packageManager.queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS);
                break;
            default:
                found = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
                break;
        }
        boolean matched = false;
        if (found != null) {
            for (ResolveInfo resolved : found) {
                // Receivers resolve into activityInfo, so one check covers all three kinds;
                // className must be the fully qualified name to match item.name.
                PackageItemInfo item = resolved.activityInfo != null ? resolved.activityInfo : resolved.serviceInfo;
                if (item != null && className.equals(item.name)) {
                    matched = true;
                    break;
                }
            }
        }
        if (!matched) {
            // The intent's toString shows the action, data and package that failed to match.
            missing(String.format("AM verification error: %s has no intent filter for %s", className, intent), required);
        }
        return component;
    }

    private void missing(String message, boolean required) {
        // A missing required component goes through report, which throws in a debug app; an
        // optional one only logs.
        if (required) {
            report(message);
        } else {
            Log.w(TAG, message);
        }
    }
}
