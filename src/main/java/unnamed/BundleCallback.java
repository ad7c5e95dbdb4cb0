package unnamed;

import android.os.Bundle;

/**
 * Legacy callback that receives identifiers as a Bundle.
 */
@Deprecated
public interface BundleCallback {
    /**
     *             Доступные ключи:
     *             <p>
     *             {@link IdentifierKeys#DEVICE_ID_KEY} — идентификатор устройства
     *             {@link IdentifierKeys#UUID_KEY} — uuid
     *             {@link IdentifierKeys#ERROR_CODE_KEY} — код ошибки
     *             {@link IdentifierKeys#ERROR_MESSAGE_KEY} — сообщение, соответствующее коду ошибки
     */
    @Deprecated
    void onResult(Bundle data);
}
