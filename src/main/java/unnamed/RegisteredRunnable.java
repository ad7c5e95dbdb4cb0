/*
 * Wraps a task so the thread running it is registered with CoreApplication before the task and
 * unregistered after it.
 */
package unnamed;

import ru.yandex.core.CoreApplication;

class RegisteredRunnable implements Runnable {

    final WebThreadFactory owner;
    final Runnable delegate;

    RegisteredRunnable(WebThreadFactory owner, Runnable delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // Must run inside run, not the constructor, because it registers whichever thread is
        // current.
        CoreApplication.registerCurrentThread();
        delegate.run();
        CoreApplication.unregisterCurrentThread();
    }
}
