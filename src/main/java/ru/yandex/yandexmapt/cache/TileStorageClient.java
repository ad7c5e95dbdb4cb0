/*
 * Gives callers a blocking, synchronous front end to the tile storage service, which is bound
 * through AIDL. startService binds, and when the connection arrives the ServiceConnection stores
 * the proxy, passes the scale factor and language, calls init and wakes waiting threads. Each
 * storage call takes the class-wide monitor, waits until the proxy is set and then calls through;
 * monitor.wait releases the lock so the connection callback can get in. RemoteExceptions are
 * dropped, and size reports 0 when one occurs.
 */
package ru.yandex.yandexmapt.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import ru.yandex.core.CoreApplication;

import unnamed.ServiceIntentResolver;

public class TileStorageClient
{
    static final String TAG="TileStorageClient";
    /**
     * Shared by every client instance in the process, so calls from different clients are
     * serialized, and a connection on any client wakes all waiters.
     */
    static Object monitor=new Object();

    int scaleFactor;
    String lang;
    /**
     * Null until onServiceConnected runs and again after a disconnect; storage calls block while
     * it is null.
     */
    ITileStorageService srv;

    public TileStorageClient(int scaleFactor, String lang)
    {
        this.scaleFactor=scaleFactor;
        this.lang=lang;
    }

    private ServiceConnection conn = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            synchronized(monitor)
            {
                srv=ITileStorageService.Stub.asInterface(binder);
                try
                {
                    srv.setScaleFactor(scaleFactor);
                    srv.setLang(lang);
                    // init runs before notifyAll, so a waiter never sees a proxy without scale
                    // factor and language set; if one of these calls throws, the rest are skipped,
                    // but waiters still wake.
                    srv.init();
                }
                catch(RemoteException e)
                {
                }
                // notifyAll() wakes every waiter. Clients whose own service is still not
                // connected recheck and keep waiting in waitService.
                monitor.notifyAll();
            }
        }

        public void onServiceDisconnected(ComponentName name)
        {
            synchronized(monitor)
            {
                srv=null;
            }
        }
    };

    public boolean startService()
    {
        synchronized(monitor)
        {
            Context ctx= CoreApplication.getApplicationContext();
            final Intent serviceIntent=ServiceIntentResolver.resolveServiceIntent(ITileStorageService.class.getName(), ctx);
            boolean res;
            if(serviceIntent==null)
                res=false;
            else
            {
                // BIND_AUTO_CREATE creates the service if needed. True only means the bind request
                // was accepted; the proxy arrives later.
                res=ctx.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE|Context.BIND_IMPORTANT);
            }
            return res;
        }
    }

    public void stopService()
    {
        synchronized(monitor)
        {
            // Unbinds first, then also stops the service in case it was started explicitly.
            CoreApplication.getApplicationContext().unbindService(conn);
            final Intent serviceIntent=ServiceIntentResolver.resolveServiceIntent(ITileStorageService.class.getName(),
                                                                                  CoreApplication.getApplicationContext());
            if(serviceIntent!=null)
                if(CoreApplication.getApplicationContext().stopService(serviceIntent))
                    Log.d("TileStorageClient", "Service stopped");
        }
    }

    public void readTiles(TileData[] tiles)
    {
        synchronized(monitor)
        {
            waitService();
            try
            {
                srv.readTiles(tiles);
            }
            catch(RemoteException e)
            {
            }
        }
    }

    public void writeTiles(TileData[] tiles)
    {
        synchronized(monitor)
        {
            waitService();
            try
            {
                srv.writeTiles(tiles);
            }
            catch(RemoteException e)
            {
            }
        }
    }

    public void apply(String countryList)
    {
        synchronized(monitor)
        {
            waitService();
            try
            {
                srv.apply(countryList);
            }
            catch(RemoteException e)
            {
            }
        }
    }

    public void erase()
    {
        synchronized(monitor)
        {
            waitService();
            try
            {
                srv.erase();
            }
            catch(RemoteException e)
            {
            }
        }
    }

    public long size()
    {
        synchronized(monitor)
        {
            waitService();
            try
            {
                return srv.size();
            }
            catch(RemoteException e)
            {
                return 0;
            }
        }
    }

    private void waitService()
    {
        // Loops because a wakeup does not guarantee that this client's proxy is set; interrupts
        // are ignored, so with no connection the call blocks indefinitely.
        while(srv==null) try
        {
            monitor.wait();
        }
        catch(InterruptedException e)
        {
        }
    }
}
