/*
 * A hand-made Future completed through BundleCallback: onResult stores the Bundle, marks it done
 * and wakes all waiters on the same monitor that awaitResult waits on. It can never be cancelled,
 * so isDone depends only on done.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Deprecated
public class BundleFuture implements BundleCallback, Future {

	private boolean done;
	private Bundle result;

	public BundleFuture() {
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return this.done || isCancelled();
	}

	@Override
	public Bundle get() throws InterruptedException {
		return getResult();
	}

	@Override
	public Bundle get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
		return getResult(timeout, unit);
	}

	public Bundle getResult() throws InterruptedException {
		Bundle result = null;
		try {
			result = awaitResult(null);
		} catch (TimeoutException e) { }

		return result;
	}

	public Bundle getResult(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
		long timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
		return awaitResult(timeoutMillis);
	}

	/**
	 * A null timeout waits without limit, a positive one waits that many milliseconds, and zero or
	 * less does not wait, so an unfinished future throws TimeoutException at once. Example: get(2,
	 * SECONDS) converts to 2000 and waits up to 2000 ms.
	 */
	private synchronized Bundle awaitResult(Long timeout) throws InterruptedException, TimeoutException {

		Bundle result = null;

		if (this.done) {
			result = this.result;
		} else {

			if (timeout == null) {
				this.wait(0);
			}
			else if (timeout > 0){
				this.wait(timeout);
			}

			if (!this.done) {
				throw new TimeoutException();
			}

			result = this.result;
		}

		return result;
	}

	@Override
	public synchronized void onResult(Bundle result) {
		this.done = true;
		this.result = result;
		this.notifyAll();
	}
}
