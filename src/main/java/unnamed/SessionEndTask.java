/*
 * Runnable that sends an end-session event with the given parameters through MapApplication and
 * then resets its sessionPaused flag to false.
 */
package unnamed;

import java.util.Map;

import ru.yandex.yandexmapt.MapApplication;

public class SessionEndTask implements Runnable {

    Map<String, String> params;

    public SessionEndTask(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public void run() {
        MapApplication.sendEvent("application.end-session", params);

        MapApplication.sessionPaused = false;

    }
}
