package unnamed;

import android.content.Context;

import com.yandex.auth.AccountType;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ConfigBuilder;

import ru.yandex.yandexmapkit.net.Downloader;

/**
 * The account SDK's configuration for this app: production hosts (or the startup configuration's), the login service,
 * the app's OAuth client, and logins with a password or through a social provider.
 */
public class AuthConfigFactory {
    /** The app's OAuth client, as registered with the account server. */
    private static final String CLIENT_ID = "maps-client";
    private static final String CLIENT_SECRET = "maps-secret";

    private final Context context;

    public AuthConfigFactory(Context context) {
        this.context = context;
    }

    /**
     * The startup configuration's {@code oauth} server, when it names one, is a test server: the
     * SDK's test configuration (system trust, no pinning) pointed at it.
     */
    public AmConfig createConfig() {
        String oauth = Downloader.getServer("oauth");
        // When no oauth server is named the build is production. Otherwise that one host serves
        // OAuth, payment OAuth and registration.
        ConfigBuilder builder = oauth == null ? ConfigBuilder.getProdBuilder(context, true, AmTypes.Service.LOGIN)
                : ConfigBuilder.getTestBuilder(context, true, AmTypes.Service.LOGIN).setOauthHost(oauth)
                        .setPaymentOauthHost(oauth).setRegistratorHost(oauth);
        // The same client id and secret serve both token and x-token requests. The auth mode is a
        // bit set offering password and social logins together.
        builder.setClientId(CLIENT_ID)
                .setClientSecret(CLIENT_SECRET)
                .setXtokenClientId(CLIENT_ID)
                .setXtokenClientSecret(CLIENT_SECRET)
                .setPackageName(context)
                .setAuthMode(AccountType.LOGIN | AccountType.SOCIAL);
        return builder.build();
    }
}
