package com.yandex.auth.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes.Theme;
import com.yandex.auth.R;

/**
 * Applies the configured theme to the library's screens: the activity theme, the themed variant of
 * a layout, and the choices that differ between the plain (dark, light) and the kit and FE (Erika)
 * looks, on phones and tablets.
 */
public final class ActivityHelper {
    public final Activity activity;
    /** The screen's config; null when the screen has none */
    public final AmConfig configHolder;

    public ActivityHelper(Activity activity, AmConfig config) {
        this.activity = activity;
        this.configHolder = config;
    }

    public static boolean isKitTheme(Theme theme) {
        return theme == Theme.KIT;
    }

    public static boolean isFeTheme(Theme theme) {
        return theme == Theme.ERIKA || theme == Theme.ERIKA_LIGHT;
    }

    private Theme getTheme() {
        // A screen with no config uses the default theme.
        return configHolder != null ? configHolder.configData.getTheme() : Theme.DEFAULT;
    }

    private int getThemeStyle() {
        switch (getTheme()) {
            case LIGHT:
                return R.style.amLightTheme;
            case KIT:
                return R.style.amKitTheme;
            case ERIKA_LIGHT:
                return R.style.amErikaLightTheme;
            case ERIKA:
                return R.style.amFETheme;
            // Any other theme, the default included, gets the dark style.
            default:
                return R.style.amDarkTheme;
        }
    }

    /** Sets the theme on an activity before its content view is set */
    public void attach(Activity activity) {
        // Views already inflated keep the theme they were built with, so this must come first.
        activity.setTheme(getThemeStyle());
    }

    /** Adds the theme's attributes to an activity that hosts a themed dialog */
    public void apply(Activity activity) {
        // true lets this style's values replace those the activity's own theme already set.
        activity.getTheme().applyStyle(getThemeStyle(), true);
    }

    /** Kit and FE themes have their own layouts; dark and light share the plain ones */
    public boolean isThemed() {
        Theme theme = getTheme();
        return isKitTheme(theme) || isFeTheme(theme);
    }

    public boolean isPhone() {
        // Unthemed screens count as neither phone nor tablet: for dark and light, both this and
        // isTablet are false.
        return isThemed() && !AuthUtils.isTablet(activity);
    }

    public boolean isTablet() {
        return isThemed() && AuthUtils.isTablet(activity);
    }

    /** The plain layout, which has room for the debug logo */
    public boolean isDebugLayout() {
        return !isThemed();
    }

    /** Themed phone screens hide the system bars */
    public boolean useFullscreenMode() {
        return isPhone();
    }

    /** Themed screens draw their own header instead of the action bar */
    public boolean shouldShowHeader() {
        return isThemed();
    }

    /** The FE layouts have no line for the recovery type label */
    public boolean shouldHideRecoveryType() {
        return isFeTheme(getTheme());
    }

    /**
     * Links can be opened when the host app takes them, the library's web view works, or some app
     * opens web pages.
     */
    public boolean canOpenLinks() {
        // The host app's own handling wins over the web view and browser checks.
        if (configHolder != null && configHolder.configData.mHandleLinksSelf) {
            return true;
        }
        if (!BrowserLauncher.isWebViewUnavailable(activity)) {
            return true;
        }
        // This url is only used to ask which apps open web pages; nothing is opened.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://yandex.ru"));
        return !activity.getPackageManager().queryIntentActivities(view, 0).isEmpty();
    }

    /**
     * The layout id of the theme's variant ("name_kit", "name_erika"), or the id itself when the
     * theme has none.
     */
    public int resolveLayoutId(int layoutId) {
        Theme theme = getTheme();
        // Kit and FE are separate sets of themes, so at most one suffix applies.
        String suffix = isKitTheme(theme) ? "_kit" : isFeTheme(theme) ? "_erika" : null;
        if (suffix == null) {
            return layoutId;
        }
        // For example, layout "foo" under the KIT theme looks up "foo_kit".
        String name = activity.getResources().getResourceEntryName(layoutId) + suffix;
        int themed = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
        // getIdentifier gives 0 when no such layout exists; the plain layout is used then.
        return themed != 0 ? themed : layoutId;
    }

    /**
     * The image behind themed tablet screens: the device wallpaper, when it can be read.
     */
    public Drawable getBackgroundDrawable() {
        try {
            // peekDrawable gives null when there is no wallpaper; a runtime failure, such as a
            // refused permission, gives null too.
            return WallpaperManager.getInstance(activity).peekDrawable();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
