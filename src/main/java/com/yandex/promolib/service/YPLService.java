/*
 * Bound service that keeps one PromoSession per calling UID in bindings and gives clients the
 * IYPLService binder. startUp and report both call initBoundApplication first, which reuses or
 * creates the caller's session, applies the configuration and can install a ResultReceiver on the
 * BannerManager. startUp then runs report tasks with a fresh bundle and starts banner syncing;
 * report runs the caller's own payload as tasks. onUnbind finds the session whose package name
 * matches the unbinding intent's authority, marks it finished and removes it. onCreate asks
 * PackageUtils to stop other services and then starts this service.
 */
package com.yandex.promolib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.SparseArray;

import com.yandex.promolib.YPLConfiguration;

import unnamed.BannerManager;
import unnamed.ClientInfoFactory;
import unnamed.PackageUtils;
import unnamed.PromoSession;
import unnamed.TaskScheduler;

public class YPLService extends Service {
    private static final String 
    TAG = YPLService.class.getSimpleName();

    /**
     * Held around the put in initBoundApplication and around the scan and removal in onUnbind.
     */
    Object bindingsLock = new Object();
    /**
     * Shared by all clients: the last caller that supplies a receiver replaces the one used
     * before.
     */
    ResultReceiver resultReceiver=null;

    BannerManager adsSyncer;
    TaskScheduler reportDispatcher;

    private final IYPLService.Stub binder = new IYPLService.Stub() {
        public PromoSession initBoundApplication(
                final YPLConfiguration config, 
                final Bundle options
        ) {
            // getCallingUid identifies the process making this binder call, so each client UID
            // gets its own session.
            PromoSession clientInfo = bindings.get(getCallingUid());
            if (null == clientInfo) {
                // May return null; in that case nothing is stored, the configuration is not
                // applied and null is returned to the caller.
                clientInfo = ClientInfoFactory.createClientInfoForUid(
                        YPLService.this.getApplicationContext(),
                        YPLService.this.getPackageManager(), 
                        getCallingUid()
                );
                synchronized(bindingsLock) {
                    if (clientInfo != null) {
                        bindings.put(getCallingUid(), clientInfo);
                    }
                }
            }
            if (clientInfo != null) {
                clientInfo.setConfiguration(config);
            }

            // options must not be null, because it is read here without a check.
            if (options.getParcelable(YPLResultReceiver.RESULT_RECEIVER_EXTRA)!=null) {
                resultReceiver=options.getParcelable(YPLResultReceiver.RESULT_RECEIVER_EXTRA);
                adsSyncer.setResultReceiver(resultReceiver);

            }
            return clientInfo;
        }

        @Override
        public void startUp(
                final YPLConfiguration cfg, 
                final Bundle payload
                ) {
            PromoSession clientInfo = initBoundApplication(cfg, payload);

            final Bundle reportDispatchingBundle = new Bundle();
            // Uses a new bundle holding only REPORT_ACTION 4, not the caller's payload.
            reportDispatchingBundle.putInt("REPORT_ACTION", 4);
            reportDispatcher.runTasks(clientInfo, reportDispatchingBundle);

            // Banner syncing starts after the report tasks have been handed to the scheduler.
            adsSyncer.start(clientInfo);
        }

        @Override
        public void report(
                final YPLConfiguration cfg,
                final Bundle payload
        ) {
            PromoSession clientInfo = initBoundApplication(cfg, payload);
            // Unlike startUp, report passes the caller's payload straight to the scheduler.
            reportDispatcher.runTasks(clientInfo, payload);
        }
    };

    // maps calling UIDs to their sessions
    SparseArray<PromoSession> bindings;

    @Override
    public void onCreate() {
        super.onCreate();
        // bindings, adsSyncer and reportDispatcher are created here, before any client can bind,
        // because the binder methods use all three.
        bindings = new SparseArray<PromoSession>();
        adsSyncer = new BannerManager(this.getApplicationContext());
        reportDispatcher = new TaskScheduler(this.getApplicationContext());
        PackageUtils.stopOtherServices(getApplicationContext(), getPackageName());
        // Starting the service by intent as well as binding it means it is not destroyed just
        // because every client unbinds.
        restartSelf();
    }

    private void restartSelf() {
        final Intent ownIntent = new Intent(getApplicationContext(), this.getClass());
        this.startService(ownIntent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        int indx = -1;
        // The unbinding intent must carry a data URI, and its authority is compared with each
        // session's package name.
        String targetPackage = intent.getData().getEncodedAuthority();
        synchronized(bindingsLock) {
            final int len = bindings.size();
            // Looks for the first session whose package matches; the -1 sentinel means none was
            // found, and at most one entry is removed.
            for (int i = 0; i < len; ++i) {
                final int key = bindings.keyAt(i);
                final PromoSession value = bindings.get(key);
                if (value.getPackageName().equals(targetPackage)) {
                    indx = key;
                    break;
                }
            }
            if (-1 != indx) {
                bindings.get(indx).markFinished();
                bindings.remove(indx);
            }
        }

        // Returning true asks the system to call onRebind when a client binds again later.
        return true;
    }

    @Override
    public void onDestroy() {
        adsSyncer.stop();
        reportDispatcher.shutdown();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // unless new start requests are pending.
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {  }

}
