/*
 * Registers the address client API. A ClientKey and a builder are combined into API, and the
 * builder creates the lm client for a connection. requestUserAddress puts one call through an
 * ApiClient, and that call runs against the client stored under pendingCallbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.identity.intents.UserAddressRequest;

public final class AddressApi {
    static final ClientKey<com.google.android.gms.internal.lm> pendingCallbacks = new ClientKey<com.google.android.gms.internal.lm>();
    private static final ClientBuilder<com.google.android.gms.internal.lm, AddressOptions> clientFactory = new ClientBuilder<com.google.android.gms.internal.lm, AddressOptions>() {
        @Override
        public int getPriority() {
            // Returns the highest possible int.
            return Integer.MAX_VALUE;
        }

        @Override
        public com.google.android.gms.internal.lm buildClient(Context context, Looper looper, ClientSettings clientSettings, AddressOptions addressOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
            // The client is built only for an Activity context. Any other Context fails this check
            // before options are read.
            Preconditions.checkArgument(context instanceof Activity, "An Activity must be used for Address APIs");
            AddressOptions addressOptions1;
            // Null options fall back to new AddressOptions(), whose theme is 0.
            if (addressOptions == null) {
                addressOptions1 = new AddressOptions();
            } else {
                addressOptions1 = addressOptions;
            }

            return new com.google.android.gms.internal.lm((Activity) context, looper, connectionCallbacks, connectionFailedListener, clientSettings.a(), addressOptions1.theme);
        }
    };
    public static final ClientApi<AddressOptions> API = new ClientApi<AddressOptions>(clientFactory, pendingCallbacks);

    public static void requestUserAddress(ApiClient apiClient, final UserAddressRequest request, final int requestCode) {
        apiClient.execute(new AddressResultCallback() {
            @Override
            protected void doExecute(com.google.android.gms.internal.lm client) {
                // The request and the request code go to the client, and then the result is set to
                // Status.a as soon as that call returns.
                client.a(request, requestCode);
                setResult(Status.a);
            }
        });
    }
}
