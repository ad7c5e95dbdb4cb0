/*
 * Handler whose message what 1 calls restoreState(true) on the MapActivity it was built with.
 * Holding the activity through a WeakReference means that once the activity is collected, the
 * message does nothing. Every other what value only reaches Handler's default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import ru.yandex.yandexmapt.MapActivity;

class DialogHandler extends Handler {

    private WeakReference<MapActivity> controllerRef;

    public DialogHandler(MapActivity mapsActivity) {
        super();
        controllerRef = new WeakReference<>(mapsActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("DialogManager", "handlerMessage: " + msg + " " + controllerRef);

        switch (msg.what) {
            case 1:
                if (controllerRef != null && controllerRef.get() != null) {
                    controllerRef.get().restoreState(true);
                }
                break;
        }

        super.handleMessage(msg);
    }
}
