package com.yandex.auth.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewDatabase;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.WebViewActivity;

import java.util.List;

/**
 * Класс, который умеет открывать урлы при помощи внешнего или внутреннего браузера, в том числе в зависимости от
 * настроек конфигурации.
 */
public class BrowserLauncher {
    private static final String TAG = AuthUtils.getLogTag(BrowserLauncher.class);

    /**
     * Choice order: the config's own package first; otherwise an external browser if WebView is
     * unavailable; otherwise the in-app WebViewActivity.
     */
    public static void openUrl(final Context context, final String url, AmConfig config) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));

        if (config.configData.mHandleLinksSelf) {
            intent.setPackage(config.getPackageName());
            intent.setAction(Intent.ACTION_VIEW);   
        } else if (isWebViewUnavailable(context)) {
            // This may return null when no activity handles the URL.
            intent = resolveBrowserIntent(context, intent);
        } else {
            intent.setComponent(new ComponentName(context, WebViewActivity.class));
        }

        if (intent != null) {
            Bundle extras = new Bundle();
            // The sender extras are attached whichever branch built the intent.
            extras.putString("sender_package", context.getPackageName());
            extras.putString("sender_identity", "am");
            intent.putExtras(extras);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            ReflectUtil.showToast((Activity) context, context.getString(R.string.error_no_browser));
        }
    }

    public static void openRememberPasswordUrl(final Context context, AmConfig config) {
        final String url = context.getString(R.string.login_remember_password_url);
        openUrl(context, url, config);
    }

    /**
     * @return intent с установленным в него именем пакета, который может обработать данный интент. Если таких
     * пакетов много, то предпочитает яндекс.браузер. Если таких пакетов вообще нет, то возвращает null.
     */
    private static Intent resolveBrowserIntent(final Context context, Intent intent) {
        intent.setAction(Intent.ACTION_VIEW);
        PackageManager pm = context.getPackageManager();
        // queryIntentActivities is given the intent before any package is set, so all handlers are
        // listed.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

        if (infos.size() > 0) {
            for (ResolveInfo info : infos) {
                String pkgName = info.activityInfo.packageName;
                // If no handler's package starts with this prefix, the package is left unset and
                // the system chooser decides.
                if (pkgName.startsWith("com.yandex.browser")) {
                    // prefer browser if there are many
                    intent.setPackage(pkgName);
                    break;
                }
            }
        } else {
            intent = null;
        }

        return intent;
    }

    /**
     * @return {@code true}, если в системе нет WebView
     */
    public static boolean isWebViewUnavailable(Context context) {
        boolean result = true;
        // WebViewDatabase.getInstance can throw when WebView is missing or broken; any Throwable
        // is treated as unavailable.
        try {
            WebViewDatabase db = WebViewDatabase.getInstance(context);
            result = db == null; // actually impossible
        } catch (Throwable ignored) {
            result = true;
        }

        return result;
    }

}
