package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Future;

/**
 * Провайдер идентификаторов устройства.
 *
 */
public interface IdentifierProvider {


    /**
     * Запрашивает идентификаторы и ждёт результата в текущем потоке.
     */
    ClientIdentifiers getIdentifiers(Context context);

    /**
     * Запрашивает идентификаторы, не блокируя текущий поток.
     *
     * @param listener - результат запроса передается в callback.
     */
    void requestIdentifiers(Context context, IdentifierListener listener);

	/**
	 * Starts the request without blocking and returns a Future that completes with the
	 * identifiers.
	 */
	Future<ClientIdentifiers> requestIdentifiersFuture(Context context);

    /**
     * @return {@link IdentifierKeys#DEVICE_ID_KEY}: deviceId, {@link IdentifierKeys#UUID_KEY}: uuid,
     * {@link IdentifierKeys#ERROR_CODE_KEY} - код ошибки, {@link IdentifierKeys#ERROR_MESSAGE_KEY} - сообщение, соответствующее коду ошибки.
     * Error codes: 0 — нет ошибки, 1 — сетевая ошибка, 100 — прочие.
     */
    @Deprecated
    Future<Bundle> requestLegacyBundle(Context context, BundleFutureCallback callback);

}
