/*
 * Runs posted Runnables one at a time, in order, on a single background thread that is created and
 * started when the class is first loaded.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

final class AsyncHandlerHolder {

	private static final HandlerThread thread = new HandlerThread(
			"YPLAsyncHandler");

	private static final Handler handler;
	
	static {
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	
	private AsyncHandlerHolder() {
	}	
	
	public static void post(Runnable runnable) {
		handler.post(runnable);
	}

}
