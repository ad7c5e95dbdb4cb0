package unnamed;

import ru.yandex.streetview.StreetViewService$1;

/**
 * Task with a timestamp field. The constructor argument is ignored.
 */
public abstract class TimedTask {

    public long timestamp;

    private TimedTask() {
    }

    public TimedTask(StreetViewService$1 outer) {
        this();
    }

    public abstract void run();
}
