/*
 * Runs a list of report tasks in the order they were added, on whichever thread executes it, and
 * stops at the first task that returns false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskRunnable implements Runnable
{

    private static final String logTag = TaskRunnable.class.getSimpleName();

    /**
     * Not guarded for concurrent use, so every task should be added before run starts.
     */
    private List<BaseRequest> tasks;
    private CancelState state;

    public TaskRunnable(CancelState state)
    {
        this.state = state;
        this.tasks = new ArrayList<BaseRequest>();
    }

    public void setCancelled(boolean val)
    {
        this.state.cancelled = val;
    }

    public boolean isCancelled()
    {
        return this.state.cancelled;
    }

    public void cancel()
    {
        this.state.cancelled = true;
        synchronized (this.state.lock)
        {
            this.state.lock.notifyAll();
        }
    }

    public void addTask(BaseRequest task)
    {
        this.tasks.add(task);
    }

    @Override
    public void run()
    {
        // Cancellation is checked only once, before the first task; between tasks, run relies on
        // each task's false result.
        if (!this.isCancelled())
        {
            for (Iterator<BaseRequest> taskIt = this.tasks.iterator(); taskIt.hasNext(); )
            {
                BaseRequest task = taskIt.next();
                boolean result = task.performRequest();
                if (!result) break;
            }
        }
    }
}
