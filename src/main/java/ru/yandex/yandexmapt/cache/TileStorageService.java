/*
 * Hosts native tile storages in a service process and shares them between bound clients. Each
 * onBind returns a new Binder over one TreeMap of storages keyed by scale factor and language. A
 * client sets both values, then init attaches it to the matching storage, creating the storage on
 * first use, and shutdown detaches it. Storages are reference-counted through their use field and
 * shut down when the last Binder lets go. Every native call runs under the class-wide monitor
 * between CoreApplication's register and unregister calls, so only one thread at a time is inside
 * the native code.
 */
package ru.yandex.yandexmapt.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import ru.yandex.core.CoreApplication;

public class TileStorageService extends Service
{
    private static final String TAG="CacheService";
    static Object monitor=new Object();

    /**
     * Process-wide native hooks, run from onCreate after CoreApplication.initOnce and from
     * onDestroy.
     */
    private static native void startService();
    private static native void stopService();

    static class StorageKey implements Comparable<StorageKey>
    {
        int scaleFactor;
        String lang;
        public int compareTo(StorageKey that)
        {
            // Orders by scale factor, then by language. lang must be non-null whenever the scale
            // factors match, since String.compareTo is called on it. Example: (2, en) sorts after
            // (1, ru) because 2 > 1.
            return scaleFactor!=that.scaleFactor?scaleFactor<that.scaleFactor?-1:1:lang.compareTo(that.lang);
        }
    }

    static class Storage
    {
        private long nativeObject;
        /**
         * Number of Binders currently attached to this storage.
         */
        int use=0;
        final native void init(int scaleFactor, String lang);
        final native void shutdown();
        final native void readTiles(TileData[] tiles);
        final native void writeTiles(TileData[] tiles);
        final native void apply(String countries);
        final native void erase();
        final native long size();
    }

    static final class Binder extends ITileStorageService.Stub
    {
        private Map<StorageKey, Storage> storages;
        /**
         * The storage this Binder is attached to; it is null before init and after shutdown, and
         * readTiles, writeTiles, apply, erase and size all need it set.
         */
        private Storage storage;
        /**
         * key is mutated by the setters. init() stores a copy of it in the map, kept in storageKey.
         */
        private StorageKey key=new StorageKey();
        private StorageKey storageKey;
        Binder(Map<StorageKey, Storage> storages)
        {
            this.storages=storages;
        }
        public void setScaleFactor(int scaleFactor)
        {
            key.scaleFactor=scaleFactor;
        }
        public void setLang(String lang)
        {
            key.lang=lang;
        }
        public void init()
        {
            try
            {
                // Detaches from any earlier storage first, so calling init again moves the client
                // to the storage for the current key without leaking a use count.
                shutdown();
            }
            catch(RemoteException e)
            {
            }
            synchronized(monitor)
            {
                CoreApplication.registerCurrentThreadAsMain();
                storageKey=new StorageKey();
                storageKey.scaleFactor=key.scaleFactor;
                storageKey.lang=key.lang;
                if(!storages.containsKey(storageKey))
                {
                    TileStorageService.Storage storage=new TileStorageService.Storage();
                    storage.init(storageKey.scaleFactor, storageKey.lang);
                    // A copy of key is stored, so later changes to scaleFactor or lang do not
                    // affect the TreeMap order.
                    storages.put(storageKey, storage);
                }
                storage=(TileStorageService.Storage)storages.get(storageKey);
                storage.use++;
                CoreApplication.unregisterCurrentThreadAsMain();
            }
        }
        public void shutdown() throws RemoteException
        {
            synchronized(monitor)
            {
                CoreApplication.registerCurrentThreadAsMain();
                if(storage!=null)
                {
                    storage.use--;
                    // The last user shuts the native storage down and removes it, so the next init
                    // with the same key builds a fresh one.
                    if(storage.use==0)
                    {
                        storage.shutdown();
                        storages.remove(storageKey);
                    }
                    storage=null;
                }
                CoreApplication.unregisterCurrentThreadAsMain();
            }
        }
        public void readTiles(TileData[] tiles)
        {
            synchronized(monitor)
            {
                CoreApplication.registerCurrentThreadAsMain();
                storage.readTiles(tiles);
                CoreApplication.unregisterCurrentThreadAsMain();
            }
        }
        public void writeTiles(TileData[] tiles)
        {
            synchronized(monitor)
            {
                CoreApplication.registerCurrentThreadAsMain();
                storage.writeTiles(tiles);
                CoreApplication.unregisterCurrentThreadAsMain();
            }
        }
        public void apply(String countries)
        {
            synchronized(monitor)
            {
                CoreApplication.registerCurrentThreadAsMain();
                storage.apply(countries);
                CoreApplication.unregisterCurrentThreadAsMain();
            }
        }
        public void erase()
        {
            synchronized(monitor)
            {
                CoreApplication.registerCurrentThreadAsMain();
                storage.erase();
                CoreApplication.unregisterCurrentThreadAsMain();
            }
        }
        public long size()
        {
            synchronized(monitor)
            {
                CoreApplication.registerCurrentThreadAsMain();
                long size=storage.size();
                CoreApplication.unregisterCurrentThreadAsMain();
                return size;
            }
        }
        /**
         * Releases this Binder's use count when it is garbage collected, covering clients that
         * never call shutdown; errors from super.finalize are dropped.
         */
        @Override
        public void finalize()
        {
            try
            {
                shutdown();
            }
            catch(RemoteException e)
            {
            }
            try
            {
                super.finalize();
            }
            catch(Throwable t)
            {
            }
        }
    }

    /**
     * Owned by this service instance and shared by all its Binders; it is read and changed only
     * under the monitor.
     */
    private Map<StorageKey, Storage> storages=new TreeMap<StorageKey, Storage>();

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(TAG, "onBind clientName="+intent.getDataString());
        return new Binder(storages);
    }

    @Override
    public void onCreate()
    {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // CoreApplication is initialized before the native startService hook runs.
        CoreApplication.initOnce(this);
        startService();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        stopService();
        super.onDestroy();
    }
}
