package com.yandex.auth.analytics;

import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future для получения идентификаторов устройства в синхронном вызове.
 * @see Future
 */
public final class IdentifiersFuture implements Future {

    /**
     * Both fields are written by StartupIdentifiersReceiver while holding this object's monitor,
     * and are read here under the same lock.
     */
    DeviceIdentifiers identifiers;
    boolean ready;

    /**
     * Ничего не делает
     * @param mayInterruptIfRunning не значимо
     * @return <code>false</code>
     */
    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    /**
     * В данной реализации не отменяемый
     * @return <code>false</code>
     */
    @Override
    public final boolean isCancelled() {
        return false;
    }

    /**
     * @return <code>true</code> если идентификаторы получены.
     */
    @Override
    public final boolean isDone() {
        synchronized(this) {
            // isCancelled is always false, so this reduces to ready.
            return ready || isCancelled();
        }
    }

    @Override
    public final Object get() throws InterruptedException {
        return getIdentifiers();
    }

    /**
     * Безусловно вызывает {@link #getIdentifiers(long, java.util.concurrent.TimeUnit)}
     */
    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return getIdentifiers(timeout, unit);
    }

    /**
     * Ожидает получения идентификаторов без таймаута.
     * Возвращает NULL, если ожидание завершилось, а идентификаторы так и не получены.
     */
    private DeviceIdentifiers getIdentifiers() throws InterruptedException {
        DeviceIdentifiers r = null;
        try {
            // A timeout of 0 makes wait() block with no time limit.
            r = getIdentifiers(0);
        } catch (TimeoutException e) {
            // в этом случае возвращаем null
        }
        return r;
    }

    /**
     * Блокирует вызывающий поток до получения идентификаторов или таймаута.
     * @throws TimeoutException по таймауту
     */
    public final DeviceIdentifiers getIdentifiers(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // Durations shorter than a millisecond truncate to 0, which turns into an unlimited wait.
        return getIdentifiers(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    /**
     * Блокирует вызывающий поток до получения идентификаторов или таймаута.
     * @param timeout Таймаут в миллисекундах
     * @throws TimeoutException при превышении времени ожидания
     */
    private DeviceIdentifiers getIdentifiers(long timeout) throws InterruptedException, TimeoutException {

        // не позволим вызывающему коду ждать идентификаторы в главном потоке
        if (Looper.myLooper() == Looper.getMainLooper() && !isDone()) {
            throw new IllegalThreadStateException("Attempt to request identifiers blocking on the main thread. If you call Future.get() directly, check for Future.isDone() before");
        }

        synchronized (this) {
            DeviceIdentifiers result;
            if (ready) {
                result = identifiers;
            } else {
                // This waits only once, so a spurious wakeup before ready is set ends in a
                // TimeoutException.
                wait(timeout);
                if (ready) {
                    result = identifiers;
                } else {
                    throw new TimeoutException();
                }
            }
            return result;
        }
    }
}
