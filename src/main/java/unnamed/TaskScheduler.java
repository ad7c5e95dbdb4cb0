/*
 * Runs the report task runnables that TaskFactory builds on a single worker thread, so they
 * execute one after another in submission order. shutdown cancels the shared CancelState and stops
 * the executor. The next runTasks call then creates a fresh executor and a fresh state, since a
 * shut-down executor rejects new work.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler
{

    private static final String logTag = TaskScheduler.class.getSimpleName();

    private ExecutorService executor;

    private final Context context;
    /**
     * One state shared by the tasks of one executor. After shutdown() it stays cancelled for them;
     * runTasks gives the next executor's tasks a new one.
     */
    private CancelState state;
    private final Object lock = new Object();

    public TaskScheduler(Context context)
    {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
        state = new CancelState();
    }

    public void shutdown()
    {
        // The flag is set and notified under the lock, so a thread waiting on it wakes and sees
        // the flag already set.
        synchronized (this.state.lock)
        {
            this.state.cancelled = true;
            this.state.lock.notifyAll();
        }
        if (!this.executor.isShutdown())
        {
            // shutdownNow interrupts the running task and drops the queued ones.
            this.executor.shutdownNow();
        }
    }

    public void runTasks(PromoSession callback, Bundle extras)
    {
        if (this.executor.isShutdown())
        {
            this.executor = Executors.newSingleThreadExecutor();
            this.state = new CancelState();
        }
        synchronized (this.lock)
        {
            for (TaskRunnable runnable : TaskFactory.createReportTasks(callback, this.state, extras))
            {
                this.executor.execute(runnable);
            }
        }
    }

}
