/*
 * Static helpers for the authentication screens, grouped loosely. They build AccountManager-style
 * result and error bundles, read serialized extra data, and derive cache entries and the charset
 * from HTTP headers. They also remember the text of views to detect edits and adjust window and
 * dialog settings. Static fields carry state shared by the whole process: AuthenticatorActivity
 * sets analyticsReceiver while it is resumed and clears it on destroy. currentActivity is held
 * through a weak reference, so storing an activity does not keep it alive.
 */
package com.yandex.auth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.yandex.auth.analytics.AnalyticsResultReceiver;
import com.yandex.auth.analytics.DeviceIdentifiers;
import com.yandex.auth.analytics.IdentifiersFuture;
import com.yandex.auth.analytics.StartupIdentifiersReceiver;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.password.PasswordResult;
import com.yandex.auth.data.ExtraDataMap;
import com.yandex.auth.data.ExtraValue;
import com.yandex.auth.data.Serializer;
import com.yandex.auth.data.SerializerCodeException;
import com.yandex.auth.data.impl.JsonSerializer;
import com.yandex.auth.data.impl.LazyExtraData;
import com.yandex.auth.data.impl.MapExtraData;
import com.yandex.auth.data.impl.TimedValue;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.social.SocialButton;
import com.yandex.auth.sync.database.AccountDbContract;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.ErrorMapper;
import com.yandex.auth.util.ToastRunnable;
import com.yandex.auth.util.UrlClickableSpan;
import com.yandex.auth.util.MatchCallback;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

import unnamed.IdentifierProvider;
import unnamed.ReporterListener;

/**
 * Static helpers shared by the authentication screens. An instance is the URL match callback
 * of {@link WebViewActivity}: it finishes the activity with the session cookie of the matched page.
 */
public final class ReflectUtil implements MatchCallback {

    /**
     * Caller-supplied analytics receiver; when null, getAnalyticsReceiver returns the shared
     * AnalyticsResultReceiver instead.
     */
    public static ResultReceiver analyticsReceiver;
    public static ReporterListener reporterListener;
    public static IdentifierProvider identifierProvider;
    private static WeakReference<Activity> currentActivity;
    /**
     * Activity this callback finishes once a URL matches.
     */
    private WebViewActivity activity;

    /**
     * In strict mode the problem becomes an IllegalStateException carrying the cause when there is
     * one; otherwise it is only logged and execution goes on.
     */
    public static void reportError(String tag, String message, boolean strict, Exception cause) {
        if (strict) {
            throw cause != null ? new IllegalStateException(message, cause) : new IllegalStateException(message);
        }
        Log.e(tag, message, cause);
    }

    public static Bundle toPasswordErrorBundle(PasswordResult result) {
        Bundle bundle = toErrorBundle((AuthResult) result);
        String error = result.status;
        // Only the two captcha statuses add the captcha key and image, which the caller needs to
        // show a new captcha and send the answer back.
        if ("captcha required".equals(error) || "wrong captcha".equals(error)) {
            bundle.putString("captchaKey", result.captchaKey);
            bundle.putParcelable("captchaImage", result.captchaImage);
        }
        return bundle;
    }

    public static ExtraValue newExtraValue(long time, String value) {
        return new TimedValue(time, value);
    }

    /** Cuts the icon of every button out of a sprite that holds one row per button. */
    public static void sliceIcons(Collection<SocialButton> buttons, Bitmap sprite, int size) {
        for (SocialButton button : buttons) {
            // Each row is size pixels tall followed by a 10 pixel gap, and positions count from 1;
            // for size 32, position 3 starts at (32 + 10) * 2 = 84.
            int top = (size + 10) * (button.position - 1);
            int[] pixels = new int[size * size];
            sprite.getPixels(pixels, 0, size, 0, top, size, size);
            button.icon = Bitmap.createBitmap(pixels, size, size, sprite.getConfig());
        }
    }

    public static ExtraDataMap newLazyExtraData(String data) {
        return new LazyExtraData(data);
    }

    /**
     * The keys match the AccountManager error keys, so the bundle can be passed straight to an
     * authenticator response.
     */
    public static Bundle createErrorBundle(int errorCode, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        bundle.putString("errorMessage", errorMessage);
        return bundle;
    }

    /**
     * The keys match AccountManager's token, account name and account type keys.
     */
    public static Bundle createTokenBundle(String accountName, String accountType, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("authtoken", token);
        bundle.putString("authAccount", accountName);
        bundle.putString("accountType", accountType);
        return bundle;
    }

    public static DeviceIdentifiers requestDeviceIdentifiers(ResultReceiver receiver)
            throws InterruptedException, TimeoutException {
        // The future joins the shared receiver's waiters through a weak reference, so a caller
        // that stops waiting does not keep it registered. A copy of that receiver goes to the
        // given receiver under "receiver" with code 101. The thread then blocks for at most 5
        // seconds for the identifiers.
        IdentifiersFuture future = new IdentifiersFuture();
        StartupIdentifiersReceiver identifiersReceiver = StartupIdentifiersReceiver.getInstance();
        identifiersReceiver.waiters.add(new WeakReference<>(future));
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", AuthUtils.copyResultReceiver(identifiersReceiver));
        receiver.send(101, bundle);
        return future.getIdentifiers(5L, TimeUnit.SECONDS);
    }

    public static boolean hasReadPhoneStatePermission(PackageManager packageManager, String packageName) {
        // Zero is PackageManager.PERMISSION_GRANTED.
        return packageManager.checkPermission("android.permission.READ_PHONE_STATE", packageName) == 0;
    }

    /**
     * Reads serialized extra data. A leading "@" marks a four character serializer code;
     * any failure yields an empty map.
     */
    public static ExtraDataMap deserializeExtraData(String data) {
        ExtraDataMap result;
        try {
            // A null string or one without the "@" prefix uses JSON. "@jsn" selects JSON, and any
            // other four character code leaves no serializer, so the call below fails and the
            // catch returns an empty map.
            Serializer serializer = data == null ? new JsonSerializer()
                    : data.startsWith("@") && data.length() >= 4
                    ? "@jsn".equals(data.substring(0, 4)) ? new JsonSerializer() : null
                    : new JsonSerializer();
            if (data == null) {
                result = emptyExtraData();
            } else {
                if (data.startsWith("@")) {
                    // A prefix shorter than four characters, such as "@js", throws here and also
                    // ends as an empty map.
                    if (data.length() < 4) {
                        throw new SerializerCodeException("Serializator code must be length of 4");
                    }
                    // Removes the four character code so only the payload is parsed; "@jsn{}"
                    // leaves "{}".
                    data = data.substring(4, data.length());
                }
                result = serializer.deserialize(data);
            }
        } catch (Exception e) {
            result = new MapExtraData(new HashMap<>());
        }
        return result;
    }

    public static ResultReceiver getAnalyticsReceiver() {
        return analyticsReceiver == null ? AnalyticsResultReceiver.getInstance() : analyticsReceiver;
    }

    public static ExtraDataMap newMapExtraData(Map<String, ExtraValue> values) {
        return new MapExtraData(values);
    }

    public static void setCurrentActivity(Activity activity) {
        // A weak reference lets the activity be garbage collected even while it is registered
        // here.
        currentActivity = new WeakReference<>(activity);
    }

    @TargetApi(14)
    public static void addDialogFlags(Dialog dialog, int flags) {
        // On API levels below 14 nothing happens.
        if (Build.VERSION.SDK_INT >= 14) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int yandexFlags = AuthUtils.getIntField(attributes, "yandexFlags");
            // The flag is changed only when getIntField returns something other than
            // Integer.MIN_VALUE. The new flags are OR-ed into the existing ones, and the
            // attributes are applied again so the window picks them up.
            if (yandexFlags != Integer.MIN_VALUE) {
                window.setDimAmount(1.0F);
                AuthUtils.setIntField(attributes, "yandexFlags", yandexFlags | flags);
                window.setAttributes(attributes);
            }
        }
    }

    public static Bundle toErrorBundle(AuthResult result) {
        String error = result.status;
        // The raw status string doubles as the error message, and ErrorMapper turns it into the
        // numeric code.
        int errorCode = ErrorMapper.getErrorCode(error);
        X509Certificate[] certificates = result.certificates;
        Bundle bundle = createErrorBundle(errorCode, error);
        if (certificates != null) {
            // Certificates from the result travel with the error under "userdata".
            bundle.putSerializable("userdata", certificates);
        }
        return bundle;
    }

    public static ExtraDataMap emptyExtraData() {
        return newMapExtraData(new HashMap<>());
    }

    public static Activity getCurrentActivity() {
        // Returns null when no activity was registered or the registered one has been collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    public static Uri getAccountUri() {
        return AccountHelper.accountUri(AccountDbContract.getAuthority());
    }

    public static void showToast(Activity activity, String message) {
        // A null activity or message shows nothing; otherwise the toast is posted to the UI
        // thread, so this can be called from any thread.
        if (activity != null && message != null) {
            activity.runOnUiThread(new ToastRunnable(activity, message));
        }
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        boolean hasCacheControl = false;
        long softExpire = 0L;
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        // A missing or unparseable Date header leaves serverDate at 0, and the Expires fallback
        // below then does not apply.
        String dateHeader = headers.get("Date");
        long serverDate;
        if (dateHeader != null) {
            serverDate = parseDateAsEpoch(dateHeader);
        } else {
            serverDate = 0L;
        }
        String cacheControl = headers.get("Cache-Control");
        long maxAge;
        if (cacheControl != null) {
            String[] tokens = cacheControl.split(",");
            maxAge = 0L;
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                // no-cache or no-store means the response must not be cached at all, so no entry
                // is returned.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                // Tokens are read in order, so a later must-revalidate resets an earlier max-age
                // to 0, while a later max-age overrides an earlier reset. A max-age value that is
                // not a number keeps the previous value.
                if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    maxAge = 0L;
                }
            }
            hasCacheControl = true;
        } else {
            maxAge = 0L;
        }
        String expiresHeader = headers.get("Expires");
        long serverExpires;
        if (expiresHeader != null) {
            serverExpires = parseDateAsEpoch(expiresHeader);
        } else {
            serverExpires = 0L;
        }
        String serverEtag = headers.get("ETag");
        // Cache-Control takes priority over Expires: "max-age=60" gives a soft expiry of now plus
        // 60000 ms. Without it, Date 10:00 and Expires 10:05 give now plus 300000 ms. With
        // neither, the soft expiry stays 0.
        if (hasCacheControl) {
            softExpire = 1000L * maxAge + now;
        } else if (serverDate > 0L && serverExpires >= serverDate) {
            softExpire = serverExpires - serverDate + now;
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        // The hard TTL is set to the soft one, so the entry has no grace period for revalidation.
        entry.ttl = entry.softTtl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    public static void addActivityFlags(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // The lowest bit is set only when getIntField does not return Integer.MIN_VALUE.
        int yandexFlags = AuthUtils.getIntField(attributes, "yandexFlags");
        if (yandexFlags != Integer.MIN_VALUE) {
            AuthUtils.setIntField(attributes, "yandexFlags", yandexFlags | 1);
        }
    }

    public static SharedPreferences getRegistrationPreferences() {
        return AppContextWrapper.getInstance().getSharedPreferences("registration_data", 0);
    }

    public static void clearRegistrationData() {
        SharedPreferences preferences = getRegistrationPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("registration.form.language");
        editor.remove("registration.form.display_language");
        editor.remove("registration.form.country");
        editor.remove("registration.form.first_name");
        editor.remove("registration.form.last_name");
        editor.remove("registration.form.service");
        editor.remove("registration.form.login");
        editor.remove("registration.form.login.suggested");
        editor.remove("registration.form.password");
        editor.remove("registration.form.retype_password");
        editor.remove("registration.form.recovery.type");
        editor.remove("registration.form.question");
        editor.remove("registration.form.question.code");
        editor.remove("registration.form.question.custom");
        editor.remove("registration.form.phone");
        editor.remove("registration.form.phone.code");
        editor.remove("registration.form.answer");
        editor.remove("registration.form.captcha.key");
        editor.remove("registration.form.captcha.response");
        editor.remove("registration.form.recovery.type");
        editor.remove("registration.form.track_id");
        editor.commit();
        // Lists are stored through RegistrationPrefs helpers rather than as single keys, so they
        // are removed through the same helpers after the commit.
        RegistrationPrefs.removeStringList(preferences, "registration.form.login.suggestions");
        RegistrationPrefs.removeStringList(preferences, "registratinon.form.hint.questions");
    }

    /** Splits a number of social buttons into full rows plus a last, possibly empty, row. */
    public static List<Integer> splitIntoRows(Fragment fragment, int count) {
        List<Integer> rows = new ArrayList<>();
        int maxInRow = fragment.getResources().getInteger(R.integer.am_social_max_buttons_in_row);
        // For a row maximum of 3, a count of 7 gives [3, 3, 1] and a count of 6 gives [3, 3, 0].
        int fullRows = count / maxInRow;
        int rest = count % maxInRow;
        for (int i = 0; i < fullRows; i++) {
            rows.add(Integer.valueOf(maxInRow));
        }
        rows.add(Integer.valueOf(rest));
        return rows;
    }

    /** Stores the current text of the view so that later edits can be detected. */
    public static void rememberText(View view) {
        if (view instanceof TextView) {
            view.setTag(463664340, ((TextView) view).getText().toString());
        }
    }

    public static void forgetText(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTag(463664340, null);
        }
    }

    public static boolean isAnyTextChanged(TextView... views) {
        boolean changed = false;
        for (TextView view : views) {
            if (view != null) {
                String text = view.getText().toString();
                Object tag = view.getTag(463664340);
                // A view with no remembered text counts as changed, while null views are skipped;
                // with no views, or only unchanged ones, the result is false.
                if (tag == null || !tag.equals(text)) {
                    return true;
                }
            }
        }
        return changed;
    }

    public static boolean isTextChanged(TextView view) {
        return isAnyTextChanged(new TextView[]{view});
    }

    private static long parseDateAsEpoch(String date) {
        long time = 0L;
        try {
            // Any date the parser rejects becomes 0, which parseCacheHeaders treats as a missing
            // date.
            time = DateUtils.parseDate(date).getTime();
        } catch (DateParseException ignored) {
        }
        return time;
    }

    public static void showDialog(FragmentManager manager, DialogFragment fragment, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Showing is skipped while a fragment with the same tag exists, so a repeated call does
        // not stack a second copy. The back stack entry lets Back dismiss the dialog.
        if (manager.findFragmentByTag(tag) == null) {
            transaction.addToBackStack(null);
            fragment.show(transaction, tag);
        }
    }

    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // The loop starts at 1 to skip the media type; "text/html; charset=UTF-8" yields
            // "UTF-8".
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        // With no charset parameter, ISO-8859-1 is the HTTP default.
        return "ISO-8859-1";
    }

    public static void replaceUrlSpans(TextView view) {
        // The view's text must already be Spannable, or the cast fails. Each URLSpan is replaced
        // with a UrlClickableSpan over the same start and end, and the text is set again so the
        // view shows the new spans.
        Spannable text = (Spannable) view.getText();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new UrlClickableSpan(span.getURL()), spanStart, spanEnd, 0);
        }
        view.setText(text);
    }

    public static Spannable highlightFirstChar(String text) {
        // The span covers index 0 to 1, so the text needs at least one character.
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(-65536), 0, 1, 33);
        return spannable;
    }

    public static void requestParentLayout(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestLayout();
            if (parent instanceof View) {
                ((View) parent).invalidate();
            }
        }
    }

    public static void setSoftInputMode(Activity activity, Bundle savedInstanceState) {
        Window window = activity.getWindow();
        // (mode | 7) ^ 7 clears the low three bits of the current mode and keeps the rest; those
        // bits then become 2 on a first start and 1 when restored from saved state.
        window.setSoftInputMode((savedInstanceState == null ? 2 : 1) | (window.getAttributes().softInputMode | 7) ^ 7);
    }

    ReflectUtil(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMatched(String url) {
        // A login confirmation returns the matched URL itself; every other request looks for the
        // session cookie instead.
        if (activity.requestCode == RequestCode.CONFIRM_LOGIN) {
            WebViewActivity.finishWithReturnPath(activity, url);
        } else {
            WebViewActivity webViewActivity = activity;
            // Sync first so cookies set by the page are visible to getCookie; nothing else makes the
            // sync manager, and getInstance throws until it is made.
            CookieSyncManager.createInstance(webViewActivity).sync();
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                String[] cookies = cookie.split(";");
                String sessionId = null;
                for (String entry : cookies) {
                    // Splitting at the first "=" keeps values that contain "=" whole. Names are
                    // trimmed because entries after ";" start with a space, and matching ignores
                    // case.
                    String[] pair = entry.split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("Session_id")) {
                        sessionId = pair[1];
                        break;
                    }
                }
                // keep only the last two labels of the host
                String host = Uri.parse(url).getHost();
                String[] hostParts = host.split("\\.");
                if (hostParts.length >= 2) {
                    // "a.b.example.org" becomes "example.org"; a host with a single label is kept
                    // as is.
                    host = hostParts[hostParts.length - 2] + "." + hostParts[hostParts.length - 1];
                }
                // Without a Session_id cookie the activity stays open. When the cookie is found,
                // all WebView cookies are removed and the placeholder is hidden. The activity then
                // finishes with RESULT_OK (-1), the session id and the host.
                if (sessionId != null) {
                    CookieManager.getInstance().removeAllCookie();
                    webViewActivity.findViewById(R.id.webviewPlaceholder).setVisibility(View.INVISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("session_id", sessionId);
                    bundle.putString("host", host);
                    webViewActivity.setResult(-1, new Intent().putExtras(bundle));
                    webViewActivity.finish();
                }
            }
        }
    }
}
