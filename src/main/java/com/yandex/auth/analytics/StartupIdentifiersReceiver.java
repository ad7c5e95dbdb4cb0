/*
 * Singleton ResultReceiver that brokers device identifiers between requesters and an
 * IdentifierProvider. A code 101 request carries a reply receiver, which is queued before the
 * provider is asked, with this object as listener. When the provider completes, every queued live
 * receiver gets code 102 with status "ok" and an identifiers bundle. A code 102 arriving here
 * fills and wakes every live IdentifiersFuture in waiters.
 */
package com.yandex.auth.analytics;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import unnamed.ClientIdentifiers;
import unnamed.IdentifierListener;
import unnamed.IdentifierProvider;

public class StartupIdentifiersReceiver extends ResultReceiver implements IdentifierListener {

    private static final String TAG = AuthUtils.getLogTag(StartupIdentifiersReceiver.class);

    /**
     * Список {@link IdentifiersFuture}, которые ожидают получения от нас идентификаторов
     */
    public Collection<WeakReference<IdentifiersFuture>> waiters = new ArrayList<WeakReference<IdentifiersFuture>>();

    private static volatile StartupIdentifiersReceiver instance;
    private static final Object instanceLock = new Object();

    /**
     * Static and guarded by receiversLock, since requests and provider completions can arrive on
     * different threads.
     */
    private static Collection<WeakReference<ResultReceiver>> pendingReceivers = new ArrayList<WeakReference<ResultReceiver>>();
    private static final Object receiversLock = new Object();

    private StartupIdentifiersReceiver() {
        super(null);
    }

    public static StartupIdentifiersReceiver getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new StartupIdentifiersReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Код 101: запрос идентификаторов, в bundle ожидается поле "receiver" (ResultReceiver),
     * которому будет отправлен ответ с кодом 102.
     * Код 102: ответ с идентификаторами, передается ожидающим {@link IdentifiersFuture}.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        Bundle send;

        if (resultCode == 101) {
            // A request without a "receiver" key gets no reply at all.
            if (resultData.containsKey("receiver")) {
                ResultReceiver receiverToReply = (ResultReceiver) resultData.getParcelable("receiver");
                IdentifierProvider provider = ReflectUtil.identifierProvider;
                if (provider != null) {
                    // здесь блок на случай, если в запросах гонка
                    synchronized (receiversLock) {
                        // Each request is queued and triggers its own provider call; a single
                        // completion answers every queued receiver.
                        pendingReceivers.add(new WeakReference<ResultReceiver>(receiverToReply));
                    }
                    provider.requestIdentifiers(AppContextWrapper.getInstance(), this);
                } else {
                    send = new Bundle();
                    send.putString("status", "no_provider");
                    // This reply has no "identifiers" bundle, so notifyWaiters builds
                    // DeviceIdentifiers from null, and both ids are null.
                    receiverToReply.send(102, send);
                }
            }
        } else if (resultCode == 102) {
            // ответ от провайдера
            notifyWaiters(resultData);
        }
    }

    /**
     * Передать полученные идентификаторы ожидающим {@link com.yandex.auth.analytics.IdentifiersFuture}
     * @param resultData bundle с ответом
     */
    private void notifyWaiters(Bundle resultData) {
        DeviceIdentifiers result;
        Bundle identifiers = null;

        try {
            if (resultData.containsKey("identifiers")) {
                identifiers = resultData.getBundle("identifiers");
            }
        } catch (Exception e) {
            // ClassCastException
        }

        for (WeakReference<IdentifiersFuture> w : waiters) {
            final IdentifiersFuture future = w.get();
            if (future != null) {
                result = new DeviceIdentifiers(identifiers);
                // Locking on the future matches IdentifiersFuture's synchronized(this), so its
                // blocked get sees ready and identifiers and is woken by notifyAll.
                synchronized (future) {
                    future.ready = true;
                    future.identifiers = result;
                    future.notifyAll();
                }
            }
        }
        // Every entry is removed, live or not, so a later 102 finds no earlier waiters.
        waiters.clear();
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(ClientIdentifiers clientIdentifiers) {
        synchronized (receiversLock) {
            Bundle result;
            // pendingReceivers is cleared after each completion, so every requester is answered once.
            for (WeakReference<ResultReceiver> w : pendingReceivers) {
                final ResultReceiver rr = w.get();
                if (rr != null) {
                    try {
                        // A null clientIdentifiers sends null device_id and uuid with status "ok".
                        DeviceIdentifiers ids = new DeviceIdentifiers(clientIdentifiers);
                        // сформировать bundle и отправить
                        result = new Bundle();
                        result.putString("status", "ok");
                        Bundle identifiers = new Bundle();
                        identifiers.putString("device_id", ids.deviceId);
                        identifiers.putString("uuid", ids.uuid);
                        result.putBundle("identifiers", identifiers);
                        rr.send(102, result);
                    } catch (Exception e) {
                        AuthUtils.getMessageOrEmpty(e);
                    }
                }
            }
            pendingReceivers.clear();
        }
    }
}
