package unnamed;

import android.content.Context;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ConfigBuilder;

/**
 * The account SDK's configuration for this app: production hosts, the login service and the
 * app's OAuth client.
 */
public class AuthConfigFactory {
    /** The app's OAuth client, as registered with the account server. */
    private static final String CLIENT_ID = "maps-client";
    private static final String CLIENT_SECRET = "maps-secret";

    private final Context context;

    public AuthConfigFactory(Context context) {
        this.context = context;
    }

    public AmConfig createConfig() {
        return ConfigBuilder.getProdBuilder(context, true, AmTypes.Service.LOGIN)
                .setClientId(CLIENT_ID)
                .setClientSecret(CLIENT_SECRET)
                .setXtokenClientId(CLIENT_ID)
                .setXtokenClientSecret(CLIENT_SECRET)
                .setPackageName(context)
                .build();
    }
}
