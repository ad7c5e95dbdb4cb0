/*
 * Cancellation flag and wait lock shared by one group of requests and their owner.
 */
package unnamed;

public class CancelState
{

    /**
     * Volatile, so a cancel set on one thread is seen by the worker thread.
     */
    public volatile boolean cancelled = false;
    public Object lock = new Object();
}
