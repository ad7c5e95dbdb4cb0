/*
 * Checks at run time that the host app's manifest and build match what the account-manager code
 * needs, and passes each mismatch to ConfigValidator.report. As a SyncCommand, execute first
 * checks that a helper class is on the classpath. It then loads the package info with permissions
 * and checks, in order, the install location and the credential permissions against the debug
 * flag. Next come the single provider and authenticator service, the backup service's contacts
 * metadata, and the required activities and receiver intents. The communication, internet and
 * system permissions are checked last. A missing package or a null pointer stops the remaining
 * checks and is logged, not thrown.
 */
package com.yandex.auth.config;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yandex.auth.sync.ProviderLookup;
import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

import java.util.Collection;
import java.util.Locale;

public class ManifestVerifier extends SyncCommand {
    private static final String TAG = AuthUtils.getLogTag(ManifestVerifier.class);

    /**
     * Handed to a new ConfigValidator on every execute call, so each run validates against the
     * current config.
     */
    private final ClientConfig config;

    public ManifestVerifier(@NonNull ClientConfig config) {
        super(TAG);
        this.config = config;
    }

    @Override
    public final void execute() {
        AppContextWrapper context = AppContextWrapper.getInstance();
        final ConfigValidator validator = new ConfigValidator(context, config);
        // This check runs before the null-context guard, so it is reported even when no manifest
        // checks can run.
        if (!AuthUtils.isClassAvailable("com.yandex.auth.ConfigData")) {
            validator.report(String.format("AM verification error: Can't find class %s in classpath. It is needed to pass across AM instances. Make sure that you have following line in your proguard-project.txt: %n -keep class com.yandex.auth.** { ; }", "com.yandex.auth.ConfigData"));
        }

        PackageInfo pi;
        try {
            // Without a context nothing more can be inspected, so every manifest check is skipped
            // and nothing further is reported.
            if (validator.context == null) {
                return;
            }
            PackageManager packageManager = validator.context.getPackageManager();
            // GET_PERMISSIONS makes PackageInfo carry the requested and declared permission lists
            // that the permission checks below read.
            pi = packageManager.getPackageInfo(validator.packageName, PackageManager.GET_PERMISSIONS);

            // An IllegalStateException is rethrown past the outer catches, which handle only
            // name-not-found and null-pointer errors. Any other failure of this one check is
            // ignored and verification continues.
            try {
                if (pi.installLocation != PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) {
                    validator.report("AM verification error: 'android:installLocation' must be set to 'internalOnly'.");
                }
            } catch (IllegalStateException ise) {
                throw ise;
            } catch (Exception ignore) {
            }


            // Each flag is true when that permission is missing from the app's used permissions.
            // For example, a debug app that uses only READ_CREDENTIALS gets the first flag true
            // and the second false, so only the debug-mismatch report below fires.
            boolean needDebugPermissionInReleaseBuild = !ConfigValidator.isPermissionUsed(pi, "com.yandex.permission.READ_CREDENTIALS_DEBUG");
            boolean needReleasePermissionInDebugBuild = !ConfigValidator.isPermissionUsed(pi, "com.yandex.permission.READ_CREDENTIALS");

            // Both permissions missing is reported once here, and then once more by whichever
            // build-type check matches the debug flag.
            if (needDebugPermissionInReleaseBuild && needReleasePermissionInDebugBuild) {
                validator.report(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s", "com.yandex.permission.READ_CREDENTIALS", "secure communication between account providers for backup."));
            }

            if (validator.debug && needDebugPermissionInReleaseBuild) {
                validator.report("Can't find debug permission in debug application. AM verification error: It seems that build type of application (release/debug) doesn't match declared permissions in AndroidManifest.xml for AccountManager.");
            }

            if (!validator.debug && needReleasePermissionInDebugBuild) {
                validator.report("Can't find release permission in release application. AM verification error: It seems that build type of application (release/debug) doesn't match declared permissions in AndroidManifest.xml for AccountManager.");
            }

            Collection<ProviderInfo> providerInfos = ProviderLookup.getProviders(packageManager, validator.packageName);
            // More than one provider is reported as a list, but each provider is still checked
            // below. With none, checkProvider gets null once, so the absent case is still passed
            // to the validator.
            if (providerInfos.size() > 1) {
                validator.report(String.format(Locale.US, "AM verification error: Expected %d AM provider, but detected %d: [%s]", 1, providerInfos.size(), providerInfos));
            } else if (providerInfos.isEmpty()) {
                validator.checkProvider(null);
            }
            for (ProviderInfo info : providerInfos) {
                validator.checkProvider(info);
            }

            Collection<ResolveInfo> serviceInfos = ProviderLookup.queryAuthenticatorServices(packageManager, validator.packageName);
            // Same pattern as for providers: too many services are reported and still each
            // checked, and none leads to a single checkService call with null.
            if (serviceInfos.size() > 1) {
                validator.report(String.format(Locale.US, "AM verification error: Expected %d AM service, but detected %d: [%s]", 1, serviceInfos.size(), serviceInfos));
            } else if (serviceInfos.isEmpty()) {
                validator.checkService(packageManager, null);
            }
            for (ResolveInfo info : serviceInfos) {
                validator.checkService(packageManager, info);
            }

            // taking specific component
            ComponentName backupService = validator.checkComponent(packageManager, "com.yandex.auth.sync.BackupAccountsService", "accounts backup", 2, false);
            try {
                ServiceInfo info = packageManager.getServiceInfo(backupService, PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;

                // A missing metadata bundle or missing key is turned into NameNotFoundException.
                // That way one catch gives the same report for those cases and for an undeclared
                // service.
                if (bundle == null || bundle.get("android.provider.CONTACTS_STRUCTURE") == null) {
                    throw new PackageManager.NameNotFoundException();
                }
            } catch (PackageManager.NameNotFoundException e) {
                validator.report("AM verification error: There is no contacts metadata in BackupAccountsService declaration please copy \n<meta-data\nandroid:name=\"android.provider.CONTACTS_STRUCTURE\"\nandroid:resource=\"@xml/contacts\" />\nto declaration of com.yandex.auth.sync.BackupAccountsService in AndroidManifest.xml");
            }


            // Each component is first checked with a purpose text, then once per intent it must
            // answer, with each intent built from an action, an optional data URI and an optional
            // category. Calls without the trailing boolean use the shorter overload.
            validator.checkComponent(packageManager, "com.yandex.auth.AccountListActivity", "to display list of accounts", 1, false);
            validator.checkComponent(packageManager, "com.yandex.auth.reg.RegistrationFragmentsActivity", "users registration", 1, true);
            validator.checkComponent(packageManager, "com.yandex.auth.WebViewActivity", "social authorization and displaying license agreement", 1, false);
            validator.checkComponent(packageManager, "com.yandex.auth.WebViewActivity", validator.buildIntent(Intent.ACTION_VIEW, "http://yandex.ru", Intent.CATEGORY_DEFAULT), 1, false);
            validator.checkComponent(packageManager, "com.yandex.auth.WebViewActivity", validator.buildIntent(Intent.ACTION_VIEW, "https://yandex.ru", Intent.CATEGORY_DEFAULT), 1, false);
            validator.checkComponent(packageManager, "com.yandex.auth.AuthenticatorActivity", "authenticate users.", 1, true);
            validator.checkComponent(packageManager, "com.yandex.auth.AuthenticatorActivity", validator.buildIntent("com.yandex.intent.ADD_ACCOUNT", null, Intent.CATEGORY_DEFAULT), 1);

            // All SystemEventHandler checks pass the same code 3. The SMS and connectivity intents
            // pass false explicitly, while the other intents use the shorter overload.
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", "reaction to system events", 3, true);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent("android.accounts.LOGIN_ACCOUNTS_CHANGED", null, null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED", null, null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent("com.yandex.action.BACKUP_RETAIL", null, null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent("com.yandex.action.CLEAR_RETAIL", null, null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE, null, null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent(Intent.ACTION_PACKAGE_ADDED, "package://com.yandex.auth", null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent(Intent.ACTION_PACKAGE_CHANGED, "package://com.yandex.auth", null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent(Intent.ACTION_PACKAGE_REMOVED, "package://com.yandex.auth", null), 3);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent("android.provider.Telephony.SMS_RECEIVED", null, null), 3, false);
            validator.checkComponent(packageManager, "com.yandex.auth.SystemEventHandler", validator.buildIntent(ConnectivityManager.CONNECTIVITY_ACTION, null, null), 3, false);


            // The broadcast permission name follows the build type, so debug and release builds
            // are checked against different permissions.
            String permissionBroadcast;
            if (validator.debug) {
                permissionBroadcast = "com.yandex.permission.AM_COMMUNICATION_DEBUG";
            } else {
                permissionBroadcast = "com.yandex.permission.AM_COMMUNICATION";
            }
            String permissioncontent = validator.getPermissionName();
            // The content permission named by the validator must be both declared and used; each
            // missing half gets its own report.
            if (!ConfigValidator.isPermissionDeclared(pi, permissioncontent)) {
                validator.report(String.format("AM verification error: Permission %s is not declared in manifest. It is needed for %s", permissioncontent, "secure communication between account providers for backup."));
            }
            if (!ConfigValidator.isPermissionUsed(pi, permissioncontent)) {
                validator.report(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s", permissioncontent, "secure communication between account providers for backup."));
            }


            // The broadcast permission follows the opposite rule: it must be used but not
            // declared, and each breach is reported separately.
            if (ConfigValidator.isPermissionDeclared(pi, permissionBroadcast)) {
                validator.report(String.format("AM verification error: There is no need to declare %s. Please remove DECLARATION(<permission> element) from manifest", permissionBroadcast));
            }
            if (!ConfigValidator.isPermissionUsed(pi, permissionBroadcast)) {
                validator.report(String.format("AM verification error: You should still declare %s to be able to stop old AM.", permissionBroadcast));
            }

            String[] internetPermissions = ConfigValidator.internetPermissions;
            // Each internet permission missing from the used list gets its own report, so several
            // can be reported in one run.
            for (String internetPermission : internetPermissions) {
                if (!ConfigValidator.isPermissionUsed(pi, internetPermission)) {
                    validator.report(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s", internetPermission, "internet communication to get tokens, authorize users etc."));
                }
            }

            String[] systemPermissions = ConfigValidator.systemPermissions;
            // System permissions are checked the same way, one report per missing entry.
            for (String systemPermission : systemPermissions) {
                if (!ConfigValidator.isPermissionUsed(pi, systemPermission)) {
                    validator.report(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s", systemPermission, "work with system account manager."));
                }
            }
        } catch (PackageManager.NameNotFoundException eNameNotFound) {
            // Reached when the package cannot be found or the backup service lookup fails outside
            // its own catch. The error is logged using the debug flag instead of being rethrown.
            ConfigValidator.logError(validator.debug, "AM verification error: ", eNameNotFound);
        } catch (NullPointerException eNullPointer) {
            // A null pointer anywhere in the checks above ends the run here, so later checks are
            // skipped, and it is logged the same way.
            ConfigValidator.logError(validator.debug, "AM verification error: ", eNullPointer);
        }
    }
}
