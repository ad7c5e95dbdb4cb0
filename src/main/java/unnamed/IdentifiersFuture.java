package unnamed;

import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A one-shot Future filled by the first onRequestStartupClientIdentifierComplete call. It cannot
 * be cancelled, and a later call replaces the stored result.
 */
class IdentifiersFuture implements IdentifierListener, Future {
    private boolean ready;
    private ClientIdentifiers identifiers;

    @Override
    public Object get() throws InterruptedException {
        return getIdentifiers();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return getIdentifiers(timeout, unit);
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
        synchronized (this){
            return this.ready || this.isCancelled();
        }
    }

    /**
     * Попытка получить идентификаторы от сервиса Яндекс.Метрики
     * @return результат, который будет содержать либо uuid/deviceId, либо ошибку
     * @throws InterruptedException возвращается, если поток был прерван при ожидании
     */
    public ClientIdentifiers getIdentifiers() throws InterruptedException {
        ClientIdentifiers clientIdentifiers;
        try {
            // A timeout of 0 makes wait() block until notified, so this waits without limit.
            clientIdentifiers = this.awaitIdentifiers(0);
        } catch (TimeoutException e) {
            // Reached only on a spurious wakeup with no result yet; it is reported as error code 2
            // rather than thrown.
            clientIdentifiers = new IdentifiersResult(2,"Timeout");
        }
        return clientIdentifiers;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Попытка получить идентификаторы от сервиса Яндекс.Метрики
     * @param timeout максимальное ожидание
     * @param unit размерность
     * @return результат, который будет содержать либо uuid/deviceId, либо ошибку
     * @throws InterruptedException возвращается, если поток был прерван при ожидании
     * @throws TimeoutException возвращается, если были превышены лимиты ожидания
     */
    public ClientIdentifiers getIdentifiers(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // Sub-millisecond timeouts truncate to 0, which wait() treats as no limit. For example,
        // 500 microseconds becomes 0 ms and blocks indefinitely.
        long convertedTimeoutMsec = TimeUnit.MILLISECONDS.convert(timeout, unit);
        return this.awaitIdentifiers(convertedTimeoutMsec);
    }

    private ClientIdentifiers awaitIdentifiers(long timeoutMsec) throws InterruptedException, TimeoutException {
        // Blocking on the main looper thread is refused unless the result is already there, so the
        // UI thread never waits here.
        if (this.isMainThread() && !isDone()) {
            throw new IllegalThreadStateException("Attempt to request identifiers blocking on the main thread. If you call Future.get() directly, check for Future.isDone() before");
        }

        synchronized (this) {
            ClientIdentifiers clientIdentifiersLocal;

            if (this.ready) {
                clientIdentifiersLocal = this.identifiers;
            } else {
                // Waits once, with no loop. A spurious or early wakeup before the result arrives
                // ends in TimeoutException even if time remains.
                wait(timeoutMsec);

                if (this.ready) {
                    clientIdentifiersLocal = this.identifiers;
                } else {
                    throw new TimeoutException();
                }
            }

            return clientIdentifiersLocal;
        }
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(ClientIdentifiers identifiers) {
        synchronized (this){
            // The ready flag and the result are set under the same monitor as the waiters before
            // notifyAll, so a woken thread always sees both.
            this.ready = true;
            this.identifiers = identifiers;
            this.notifyAll();
        }
    }
}
