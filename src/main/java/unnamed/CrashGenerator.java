/*
 * Deliberately triggers different kinds of failure: a plain thrown exception, endless recursion,
 * an out-of-range array read, a delayed throw on a background thread, and a five-deep chain of
 * wrapped causes. None of the public methods returns normally; each ends in an uncaught throwable,
 * either on the calling thread or, for crashAfterDelay, on the AsyncTask worker thread.
 */
package unnamed;

import android.os.AsyncTask;

public class CrashGenerator {
    public void throwWithMessage(String msg) {
        throw new RuntimeException(msg);
    }

    public int causeStackOverflow() {
        // The recursive call runs before the addition, so no call ever returns and the stack grows
        // until StackOverflowError; the cast of Math.random() is always 0 because the value is
        // below 1.
        return causeStackOverflow() + (int) Math.random();
    }

    public void logOutOfBoundsAccess() {
        int[] sourceAry = new int[2];
        // Index 10 is past the end of a length-2 array, so ArrayIndexOutOfBoundsException is
        // thrown here and the log call below is never reached.
        int i = sourceAry[10];

        FabricLogger.getLogger().log("Fabric", "Out of bounds value: " + i);
    }

    /* this can generate a crash on a background thread after the specified timeout */
    public void crashAfterDelay(final long milliseconds) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... ignore) {
                try {
                    // An interrupt only cuts the wait short; the throw below still runs.
                    Thread.sleep(milliseconds);
                } catch (InterruptedException ignored) { }

                throwWithMessage("Background thread crash");

                return null;
            }
        }.execute((Void) null);
    }

    /**
     * The exception that escapes has message 5, and its cause chain runs 4, 3 and 2 down to 1.
     */
    public void throwNestedExceptions() {
        try {
            throwRuntimeException("1");
        } catch (Exception ex) {
            try {
                throw new RuntimeException("2", ex);
            } catch (Exception ex2) {
                try {
                    throw new RuntimeException("3", ex2);
                } catch (Exception ex3) {
                    try {
                        throw new RuntimeException("4", ex3);
                    } catch (Exception ex4) {
                        throw new RuntimeException("5", ex4);
                    }
                }
            }
        }
    }

    private void throwRuntimeException(String msg) {
        throw new RuntimeException(msg);
    }
}
