/*
 * Thread factory that wraps every task in RegisteredRunnable. Each thread is named "Web thread N"
 * from a static counter shared by all factory instances.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class WebThreadFactory implements ThreadFactory {
    private static volatile int threadCount = 0;

    @Override
    public Thread newThread(Runnable r) {
        final Thread thread = new Thread(new RegisteredRunnable(this, r));
        // Incremented before naming, so the first thread is "Web thread 1".
        threadCount++;
        thread.setName("Web thread " + threadCount);
        return thread;
    }
}
