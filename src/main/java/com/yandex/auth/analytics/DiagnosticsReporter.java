/*
 * Builds diagnostic attribute maps for failures in content-provider queries, identifier lookup and
 * account data access, and sends each through AnalyticsTracker.reportInternalError. For URI
 * failures, collectUriInfo records both URIs along with the signing-certificate details of this
 * app (key suffix " Resolver"). It also records the details of the app owning the extended URI's
 * authority (suffix " Provider"), so one flat map shows both sides.
 */
package com.yandex.auth.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.yandex.auth.AmConfig;
import com.yandex.auth.sync.AuthenticatorSource;
import com.yandex.auth.sync.ProviderLookup;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DiagnosticsReporter {

    private static final String TAG = AuthUtils.getLogTag(DiagnosticsReporter.class);

    /**
     * Only the first 16 Base64 characters of a public key are reported.
     */
    private static int publicKeyPrefixLength = 16;

    private static Map<String, String> collectPackageInfo(PackageManager pm, String packageName) {
        final Map<String, String> info = new HashMap<String, String>();

        try {
            final PackageInfo rPkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            final boolean isDebuggable = AuthUtils.isDebuggable(rPkgInfo.applicationInfo);
            final Signature[] rPkgSig = rPkgInfo.signatures;

            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The keys are fixed, so with several signatures each pass overwrites the last, and
            // the map keeps the final certificate's values.
            for (int i = 0; i < rPkgSig.length; i++) {
                final Signature s = rPkgSig[i];
                ByteArrayInputStream in = new ByteArrayInputStream(s.toByteArray());
                final X509Certificate c = (X509Certificate) cf.generateCertificate(in);

                final Key publicKey = c.getPublicKey();
                // Flag 0 is Base64.DEFAULT, which breaks lines every 76 characters, so a
                // 16-character prefix holds no line break.
                String encodedKey = Base64.encodeToString(publicKey.getEncoded(), 0);
                if (encodedKey.length() > publicKeyPrefixLength) {
                    encodedKey = encodedKey.substring(0, publicKeyPrefixLength);
                }

                info.put("Debuggable", String.valueOf(isDebuggable));
                info.put("Serial number", c.getSerialNumber().toString());
                info.put("Issuer", c.getIssuerDN().toString());
                info.put("Public key", encodedKey);
                info.put("Package", packageName);
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
        } catch (CertificateException ce) {
        }

        // After a missing package or an unparsable certificate, returns whatever was collected
        // before the failure, possibly an empty map.
        return info;
    }

    private static void mergeWithSuffix(Map<String, String> dest, Map<String, String> src, String suffix) {
        final Set<Map.Entry<String, String>> entries = src.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // Example: "Issuer" with suffix " Provider" becomes "Issuer Provider". A key already
            // in dest is overwritten.
            dest.put(entry.getKey() + suffix, entry.getValue());
        }
    }

    private static HashMap<String, String> collectUriInfo(Uri rExtended, Uri rBasic) {
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("Extended uri", rExtended.toString());
        result.put("Basic uri", rBasic.toString());

        final Context context = AppContextWrapper.getInstance();
        final PackageManager pm = context.getPackageManager();

        Map<String, String> rMine =
                collectPackageInfo(pm, context.getPackageName());
        mergeWithSuffix(result, rMine, " Resolver");

        final ProviderInfo rProviderInfo =
                ProviderLookup.findProviderByAuthority(pm, rExtended.getAuthority());

        // With no provider found for the authority, an empty map is merged, so only the Resolver
        // keys appear.
        final Map<String, String> rProvider = (rProviderInfo != null) ?
                collectPackageInfo(pm, rProviderInfo.applicationInfo.packageName) :
                new HashMap<String, String>();
        mergeWithSuffix(result, rProvider, " Provider");

        return result;
    }

    public static void reportQuerySecurityException(Uri rExtended, Uri rBasic, SecurityException se) {
        final HashMap<String, String> info = collectUriInfo(rExtended, rBasic);
        info.put("Exception", se.toString());
        report("Security exception in query content provider", info);
    }

    public static void reportNullCursor(Uri rExtended, Uri rBasic) {
        report("Null cursor in query in content resolver",
                collectUriInfo(rExtended, rBasic));
    }

    public static void reportNoMatch(Uri uri, Context context) {
        final HashMap<String, String> info = new HashMap<String, String>();
        info.put("Uri", uri.toString());
        info.put("Calling package", context.getPackageName());
        report("No match in query in content provider", info);
    }

    public static void reportNoIdentifiers(AmConfig config, Exception e) {
        final HashMap<String, String> info = new HashMap<String, String>();
        // config and e are dereferenced directly and must be non-null.
        info.put("Package", config.getPackageName());
        info.put("Exception", e.toString());
        report("No identifiers", info);
    }

    public static void reportAccountDataSecurityException(SecurityException se) {
        final Context context = AppContextWrapper.getInstance();
        final HashMap<String, String> info = new HashMap<String, String>();
        info.put("Exception", se.toString());
        info.put("Package", context.getPackageName());

        final AuthenticatorSource source = new AuthenticatorSource(context);
        final String master = source.getAuthenticatorPackage();
        // Records which package is the account authenticator, next to the calling package.
        info.put("Master package", master);

        report("Security exception in query to system account user data", info);
    }

    public static void reportUnexpectedException(Exception e) {
        final HashMap<String, String> info = new HashMap<String, String>();
        info.put("Exception", e.toString());
        report("Unexpected exception", info);
    }

    private static void report(String m, HashMap<String, String> attrs) {
        if (attrs != null) {
            new StringBuilder().append(m).append(attrs);
        }
        // attrs are passed on as event attributes, and the message becomes "Internal error: "
        // followed by m.
        AnalyticsTracker.reportInternalError(m, attrs);
    }
}
