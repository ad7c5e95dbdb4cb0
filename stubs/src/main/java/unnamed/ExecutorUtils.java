/*
 * Builds a single-thread scheduled executor whose only thread is a named daemon thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the crash SDK's executor helper: one named background thread.
 */
public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    public static ScheduledExecutorService buildScheduledExecutor(final String name) {
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
