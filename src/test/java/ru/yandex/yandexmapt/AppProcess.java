package ru.yandex.yandexmapt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.core.CoreApplication;

/**
 * The app's process as Android starts it: the manifest's providers (Robolectric creates
 * them only on first use) and account authenticators first, then the launcher activity and each activity it starts in turn.
 */
public final class AppProcess {

    /**
     * No instances; everything here is static.
     */
    private AppProcess() {
    }

    /** Creates every provider of the manifest whose class is in the build, as Android does before Application.onCreate. */
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Class<? extends ContentProvider> type;
            try {
                // A manifest provider whose class the test build lacks is skipped, not created.
                type = Class.forName(info.name).asSubclass(ContentProvider.class);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            // Passing the manifest's ProviderInfo gives the provider its authority.
            Robolectric.buildContentProvider(type).create(info);
        }
    }

    /**
     * As on a device: the installed app is signed (the account SDK matches its own signature before it takes its own
     * provider as the master), and Android knows the account types of the manifest's authenticator services from their
     * {@code android.accounts.AccountAuthenticator} meta-data; Robolectric's AccountManager knows none.
     */
    public static void installAuthenticators() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK compares signatures before taking its own provider as the master, so the package
        // needs one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("0102")};
        // Only this package's services with the authenticator action, with meta-data loaded so the
        // XML resource can be found.
        for (android.content.pm.ResolveInfo service : app.getPackageManager().queryIntentServices(
                new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName()), PackageManager.GET_META_DATA)) {
            android.content.res.XmlResourceParser xml = app.getResources().getXml(
                    service.serviceInfo.metaData.getInt("android.accounts.AccountAuthenticator"));
            // Moves the parser to the first start tag, the authenticator element holding
            // accountType.
            while (xml.next() != android.content.res.XmlResourceParser.START_TAG) {
            }
            String type = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
            // Only the type and package matter here; the label and icon resource ids are left at
            // 0.
            shadowOf(android.accounts.AccountManager.get(app)).addAuthenticator(
                    new android.accounts.AuthenticatorDescription(type, app.getPackageName(), 0, 0, 0, 0));
        }
    }

    /**
     * Ends the process: the map core, the accounts database, the download service's client and the account SDK's state,
     * process-wide singletons, go with it, so the next test's Application starts new ones and no sign-in outlives a test.
     */
    public static void end() {
        // Each static is cleared so the next test's Application builds its own instance.
        ReflectionHelpers.setStaticField(CoreApplication.class, "coreApplication", null);
        ReflectionHelpers.setStaticField(unnamed.AccountsDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(unnamed.CacheDownloadManager.class, "instance", null);
        // the account SDK's process state: its context, state, request queues and their main-looper delivery
        ReflectionHelpers.setStaticField(com.yandex.auth.util.AppContextWrapper.class, "instance", null);
        ReflectionHelpers.setStaticField(com.yandex.auth.account.AmSdk.class, "state", null);
        ReflectionHelpers.setStaticField(com.yandex.auth.account.VolleyQueueProvider.class, "queue", null);
        ReflectionHelpers.setStaticField(com.yandex.auth.account.VolleyQueueProvider.class, "testQueue", null);
        ReflectionHelpers.setStaticField(com.yandex.auth.sync.AccountChangeRegistry.class, "instance", null);
        ReflectionHelpers.setStaticField(com.yandex.auth.sync.SyncScheduler.class, "handler", null);
        ReflectionHelpers.setStaticField(com.yandex.auth.async.CommandExecutor.class, "instance", null);
        // Lets the SDK run its account-manager setup again in the next test.
        com.yandex.auth.account.AccountManagerProvider.resetInitialized();
    }

    /**
     * Android creates a service that a client binds with BIND_AUTO_CREATE and hands the client its
     * onBind binder; Robolectric hands null unless told which binder answers the intent.
     */
    public static <T extends android.app.Service> ServiceController<T> bindable(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, type.getName());
        ServiceController<T> service = Robolectric.buildService(type, intent).create();
        // The binder answers only for this exact intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.get().onBind(intent));
        // The service is already created; the caller drives the rest of its lifecycle.
        return service;
    }

    /** Runs the main looper while background work (downloads, servers) goes on, until done holds; at most 5 seconds. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 50 rounds of 100 ms each, 5 seconds in all. The sleep lets background threads
        // progress, and idling runs what they post to the main looper.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // A condition still false after the last round fails the test.
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** Starts the launcher activity and follows the activities started from it; returns the last one. */
    public static Activity launch() throws Exception {
        return launch(null);
    }

    /**
     * As {@link #launch()}, from the manifest's launcher entry of this activity class, as a user picks it
     * among the launcher's entries (null, or a class the manifest lists no launcher entry for: the app's
     * main entry, which Android resolves).
     */
    public static Activity launch(String entry) throws Exception {
        // Providers and authenticators come before any activity, as Android creates them first.
        installProviders();
        installAuthenticators();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the lookup to this app's launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The default entry stays unless entry names a listed launcher entry; a null entry never
        // matches.
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        for (android.content.pm.ResolveInfo listed : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (listed.activityInfo.name.equals(entry)) {
                launcher = entry;
            }
        }
        return follow(Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get());
    }

    /** Runs the main looper a little and follows each of the app's activities that the current one starts. */
    public static Activity follow(Activity activity) {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            // Idling lets a startActivity posted from onCreate or onResume run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Reading the next started activity removes it from the queue, so no intent is
            // followed twice.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // an implicit intent goes to the app's activity that declares it, as Android resolves it
                android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                // An implicit intent no app activity declares resolves to nothing and ends the
                // chain.
                next = target == null ? null : new Intent(next).setClassName(app, target.activityInfo.name);
            }
            if (next == null) {
                return activity;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                // Resolved intents name app classes, so a missing class means the test build is
                // incomplete.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The activity's class and its visible views, one a line: class, id name and text. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), out, "  ");
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Generated ids have no resource entry and would throw, so they print as hex.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = "0x" + Integer.toHexString(view.getId());
            }
        }
        // Views with neither id nor text print no line, but their children are still walked.
        if (!id.isEmpty() || view instanceof TextView) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (!id.isEmpty()) {
                out.append(" #").append(id);
            }
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                describe(group.getChildAt(i), out, indent + "  ");
            }
        }
    }
}
