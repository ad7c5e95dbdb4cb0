package unnamed;

/**
 * Task with a timestamp field.
 */
public abstract class TimedTask {

    public long timestamp;

    protected TimedTask() {
    }

    public abstract void run();
}
