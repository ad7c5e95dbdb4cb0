/*
 * Declares a Binder call contract between two processes and both halves that carry it: Stub, which
 * the service subclasses, and Stub.Proxy, which a client uses. A client passes the IBinder it
 * receives to Stub.asInterface and gets either the service object itself (same process) or a
 * Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, makes a
 * blocking transact with a fixed code, and rethrows any exception written into the reply.
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the matching
 * abstract method and writes an empty success reply. All twenty-two methods return void, so
 * replies never carry data.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Интерфейс для общения между отдельным процессом, который только и делает,
 * что скачивает и читает кэши , и основным приложением.
 */
public interface IRemoteService extends IInterface {
	/**
	 * Регистрирует коллбеки
	 * 
	 * @param callback
	 * @throws RemoteException
	 */
	public void addCallback(IRemoteCallback callback) throws RemoteException;

	/**
	 * Удаляет коллбеки
	 * 
	 * @param callback
	 * @throws RemoteException
	 */
	public void removeCallback(IRemoteCallback callback) throws RemoteException;

	/**
	 * The host string is written with writeString and read back with readString, so a null host
	 * reaches the service as null.
	 */
	public void setMapListHost(String host) throws RemoteException;

	/**
	 * Sent as a single int under code 4.
	 */
	public void setMapListVersion(int version) throws RemoteException;

	/**
	 * Sent as a single string under code 5; null passes through unchanged.
	 */
	public void setLang(String lang) throws RemoteException;

	/**
	 * Booleans cross as an int: Proxy writes 1 or 0, and Stub treats any nonzero value as true.
	 */
	public void setIsHd(boolean isHd) throws RemoteException;

	/**
	 * Sent as a single string under code 7.
	 */
	public void setUuid(String uuid) throws RemoteException;

	/**
	 * Uses the same 1/0 int encoding as setIsHd, under code 8.
	 */
	public void setCanUseGprs(boolean canUse) throws RemoteException;

	/**
	 * The three strings are written and read in the order host, version, id; since all three are
	 * strings, swapping the order on one side would silently mix the values rather than fail.
	 */
	public void setDownloadCacheActivityInfo(String host, String version,
			String id) throws RemoteException;

	/**
	 * Carries only the interface token, under code 10.
	 */
	public void updateMapList() throws RemoteException;

	/**
	 * Carries only the interface token, under code 11; the call is void, so the reply holds no
	 * state.
	 */
	public void requestState() throws RemoteException;

	/**
	 * The six job calls (codes 12 to 17) share one layout: two ints, jobId first, then hint.
	 */
	public void resumeDownloadJob(int jobId, int hint) throws RemoteException;

	/**
	 * Same layout as resumeDownloadJob; only the code differs (13).
	 */
	public void pauseDownloadJob(int jobId, int hint) throws RemoteException;

	/**
	 * Code 14, same jobId/hint layout.
	 */
	public void resumeCacheExtractingJob(int jobId, int hint)
			throws RemoteException;

	/**
	 * Code 15, same jobId/hint layout.
	 */
	public void pauseCacheExtractingJob(int jobId, int hint)
			throws RemoteException;

	/**
	 * Code 16, same jobId/hint layout.
	 */
	public void applyJob(int jobId, int hint) throws RemoteException;

	/**
	 * Code 17, same jobId/hint layout.
	 */
	public void eraseJob(int jobId, int hint) throws RemoteException;

	/**
	 * Carries only the interface token, under code 18.
	 */
	public void clearInstalledMapList() throws RemoteException;

	/**
	 * Boolean sent as a 1/0 int under code 19.
	 */
	public void setServiceShouldShutdownAfterLastJob(boolean flag)
			throws RemoteException;

	/**
	 * Carries only the interface token, under code 20.
	 */
	public void grabUserCaches() throws RemoteException;

	/**
	 * Carries only the interface token, under code 21.
	 */
	public void updatePathToCacheSettings() throws RemoteException;

	/**
	 * Highest code in use (22); a new method needs the next free number in both Stub and Proxy.
	 */
	public void pauseAll() throws RemoteException;

	/**
	 * Service-side base class. A subclass implements IRemoteService, and this class decodes incoming
	 * transactions and calls those methods. Codes and argument order must stay in step with
	 * Stub.Proxy.
	 */
	public abstract class Stub extends Binder implements IRemoteService {
	    /**
	     * Proxy writes this string as the interface token and onTransact checks it with
	     * enforceInterface; Proxy repeats the literal instead of referring to this field, so a
	     * change here must be copied there.
	     */
	    private static final String DESCRIPTOR = "ru.yandex.yandexmapt.cachedownload.IRemoteService";
	    /**
	     * Codes run 1 to 22 in the order the methods are declared in the interface. Proxy calls
	     * transact with the bare numbers, not with these constants, so renumbering one side
	     * without the other routes calls to the wrong method.
	     */
	    static final int TRANSACTION_addCallback = 1;
	    static final int TRANSACTION_applyJob = 16;
	    static final int TRANSACTION_clearInstalledMapList = 18;
	    static final int TRANSACTION_eraseJob = 17;
	    static final int TRANSACTION_grabUserCaches = 20;
	    static final int TRANSACTION_pauseAll = 22;
	    static final int TRANSACTION_pauseCacheExtractingJob = 15;
	    static final int TRANSACTION_pauseDownloadJob = 13;
	    static final int TRANSACTION_removeCallback = 2;
	    static final int TRANSACTION_requestState = 11;
	    static final int TRANSACTION_resumeCacheExtractingJob = 14;
	    static final int TRANSACTION_resumeDownloadJob = 12;
	    static final int TRANSACTION_setCanUseGprs = 8;
	    static final int TRANSACTION_setDownloadCacheActivityInfo = 9;
	    static final int TRANSACTION_setIsHd = 6;
	    static final int TRANSACTION_setLang = 5;
	    static final int TRANSACTION_setMapListHost = 3;
	    static final int TRANSACTION_setMapListVersion = 4;
	    static final int TRANSACTION_setServiceShouldShutdownAfterLastJob = 19;
	    static final int TRANSACTION_setUuid = 7;
	    static final int TRANSACTION_updateMapList = 10;
	    static final int TRANSACTION_updatePathToCacheSettings = 21;

	    /**
	     * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in the
	     * same process returns it and asInterface can skip the Proxy.
	     */
	    public Stub() {
	        attachInterface(this, DESCRIPTOR);
	    }

	    /**
	     * A null binder gives null, not a Proxy, so callers must check the result.
	     */
	    public static IRemoteService asInterface(IBinder obj) {
	        IRemoteService in = null;
	        if (obj != null) {
	            // Inside the service's own process this returns the Stub itself, and calls become
	            // plain Java calls with no Parcel. Across processes it returns null, and the
	            // binder is wrapped in a Proxy.
	            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	            // The instanceof check keeps an object registered under the same descriptor but of
	            // another type from being cast; such an object is wrapped in a Proxy instead.
	            if (iin == null || !(iin instanceof IRemoteService)) {
	                in = new Stub.Proxy(obj);
	            } else {
	                in = (IRemoteService) iin;
	            }
	        }
	        return in;
	    }

	    /**
	     * The Stub is its own Binder, so the service can hand this object out directly.
	     */
	    public IBinder asBinder() {
	        return this;
	    }

	    /**
	     * Returns true for every code it handles. Any other code goes to Binder.onTransact, which
	     * returns false for codes it does not know.
	     */
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
	        // z starts false and z2 starts true. Each boolean case changes only the one it reads
	        // into, and both are locals, so every call starts from these values.
	        boolean z = false;
	        boolean z2 = true;
	        switch (code) {
	            // The literal 1 equals TRANSACTION_addCallback. readStrongBinder may yield null,
	            // and asInterface maps null to null, so addCallback can be called with null.
	            case 1:
	                // enforceInterface throws SecurityException when the token the caller wrote
	                // differs from DESCRIPTOR, before any argument is read.
	                data.enforceInterface(DESCRIPTOR);
	                addCallback(IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
	                // Marks success so that Proxy's readException returns normally. If addCallback
	                // throws, this line is not reached.
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_removeCallback:
	                data.enforceInterface(DESCRIPTOR);
	                removeCallback(IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setMapListHost:
	                data.enforceInterface(DESCRIPTOR);
	                setMapListHost(data.readString());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setMapListVersion:
	                data.enforceInterface(DESCRIPTOR);
	                setMapListVersion(data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setLang:
	                data.enforceInterface(DESCRIPTOR);
	                setLang(data.readString());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setIsHd:
	                data.enforceInterface(DESCRIPTOR);
	                // Any nonzero int counts as true, so 1 or -1 both give setIsHd(true).
	                if (data.readInt() != 0) {
	                    z = true;
	                }
	                setIsHd(z);
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setUuid:
	                data.enforceInterface(DESCRIPTOR);
	                setUuid(data.readString());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setCanUseGprs:
	                data.enforceInterface(DESCRIPTOR);
	                // Here the default is true and is cleared only on 0, which gives the same
	                // mapping as setIsHd.
	                if (data.readInt() == 0) {
	                    z2 = false;
	                }
	                setCanUseGprs(z2);
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setDownloadCacheActivityInfo:
	                data.enforceInterface(DESCRIPTOR);
	                // Java evaluates arguments left to right, so the three reads take host,
	                // version and id in the order Proxy wrote them.
	                setDownloadCacheActivityInfo(data.readString(), data.readString(), data.readString());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_updateMapList:
	                data.enforceInterface(DESCRIPTOR);
	                updateMapList();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_requestState:
	                data.enforceInterface(DESCRIPTOR);
	                requestState();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_resumeDownloadJob:
	                data.enforceInterface(DESCRIPTOR);
	                // The left-to-right evaluation makes the first readInt jobId and the second
	                // hint, matching Proxy's writes.
	                resumeDownloadJob(data.readInt(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_pauseDownloadJob:
	                data.enforceInterface(DESCRIPTOR);
	                pauseDownloadJob(data.readInt(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_resumeCacheExtractingJob:
	                data.enforceInterface(DESCRIPTOR);
	                resumeCacheExtractingJob(data.readInt(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_pauseCacheExtractingJob:
	                data.enforceInterface(DESCRIPTOR);
	                pauseCacheExtractingJob(data.readInt(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_applyJob:
	                data.enforceInterface(DESCRIPTOR);
	                applyJob(data.readInt(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_eraseJob:
	                data.enforceInterface(DESCRIPTOR);
	                eraseJob(data.readInt(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_clearInstalledMapList:
	                data.enforceInterface(DESCRIPTOR);
	                clearInstalledMapList();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_setServiceShouldShutdownAfterLastJob:
	                data.enforceInterface(DESCRIPTOR);
	                // Reuses z2 with the same rule: 0 means false, anything else true.
	                if (data.readInt() == 0) {
	                    z2 = false;
	                }
	                setServiceShouldShutdownAfterLastJob(z2);
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_grabUserCaches:
	                data.enforceInterface(DESCRIPTOR);
	                grabUserCaches();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_updatePathToCacheSettings:
	                data.enforceInterface(DESCRIPTOR);
	                updatePathToCacheSettings();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_pauseAll:
	                data.enforceInterface(DESCRIPTOR);
	                pauseAll();
	                reply.writeNoException();
	                return true;
	            // This is IBinder.INTERFACE_TRANSACTION. It is answered without enforceInterface
	            // by writing the descriptor, so a caller can ask which interface the binder
	            // serves.
	            case 1598968902:
	                reply.writeString(DESCRIPTOR);
	                return true;
	            default:
	                // Codes outside 1 to 22 are left to Binder, which handles its own system
	                // codes.
	                return super.onTransact(code, data, reply, flags);
	        }
	    }

	    /**
	     * Client-side proxy that turns each IRemoteService call into a Binder transaction on the remote
	     * object. Each transaction code here must match the matching TRANSACTION_ constant in
	     * Stub, or the service will run a different method.
	     */
	    static class Proxy implements IRemoteService {
	        /**
	         * The service's binder; every call goes through it, and it is never replaced after
	         * construction.
	         */
	        private IBinder remote;
    
	        Proxy(IBinder obj) {
	            this.remote = obj;
	        }
    
	        /**
	         * Returns the remote binder, not this Proxy, so passing the result to asInterface
	         * again yields a new Proxy over the same binder.
	         */
	        public IBinder asBinder() {
	            return this.remote;
	        }
    
	        /**
	         * Same string as Stub.DESCRIPTOR, repeated as a literal.
	         */
	        public String getInterfaceDescriptor() {
	            return "ru.yandex.yandexmapt.cachedownload.IRemoteService";
	        }
    
	        public void addCallback(IRemoteCallback callback) throws RemoteException {
	            // Both Parcels come from the Parcel pool and go back in the finally block, even
	            // when transact or readException throws.
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // A null callback is sent as a null binder rather than failing here.
	                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
	                // Flags 0 make the call blocking: this thread waits until the service's
	                // onTransact finishes. A dead service process surfaces as a RemoteException.
	                this.remote.transact(1, data, _reply, 0);
	                // Rethrows any exception the service wrote into the reply; after
	                // writeNoException this returns normally.
	                _reply.readException();
	            } finally {
	                // Recycles the reply before the request; neither Parcel may be used after
	                // this.
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void removeCallback(IRemoteCallback callback) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
	                // Code 2 must match TRANSACTION_removeCallback. The callback is sent as its
	                // binder, just as in addCallback.
	                this.remote.transact(2, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setMapListHost(String host) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeString(host);
	                // Code 3, matching TRANSACTION_setMapListHost.
	                this.remote.transact(3, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setMapListVersion(int version) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeInt(version);
	                // Code 4, one int argument.
	                this.remote.transact(4, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setLang(String lang) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeString(lang);
	                // Code 5, one string argument.
	                this.remote.transact(5, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setIsHd(boolean isHd) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // true is written as 1 and false as 0; Stub reads any nonzero as true.
	                data.writeInt(isHd ? 1 : 0);
	                this.remote.transact(6, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setUuid(String uuid) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeString(uuid);
	                // Code 7, one string argument.
	                this.remote.transact(7, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setCanUseGprs(boolean canUse) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Same 1/0 encoding, under code 8.
	                data.writeInt(canUse ? 1 : 0);
	                this.remote.transact(8, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setDownloadCacheActivityInfo(String host, String version, String id) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Write order host, version, id must match the three readString calls in
	                // onTransact.
	                data.writeString(host);
	                data.writeString(version);
	                data.writeString(id);
	                this.remote.transact(9, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void updateMapList() throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Code 10 with no arguments after the token.
	                this.remote.transact(10, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void requestState() throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Code 11; the reply holds only the exception header.
	                this.remote.transact(11, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void resumeDownloadJob(int jobId, int hint) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // jobId goes first and hint second, matching the read order in onTransact; the
	                // same holds for all six job calls.
	                data.writeInt(jobId);
	                data.writeInt(hint);
	                this.remote.transact(12, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void pauseDownloadJob(int jobId, int hint) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeInt(jobId);
	                data.writeInt(hint);
	                // Code 13, same two ints as code 12.
	                this.remote.transact(13, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void resumeCacheExtractingJob(int jobId, int hint) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeInt(jobId);
	                data.writeInt(hint);
	                // Code 14.
	                this.remote.transact(14, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void pauseCacheExtractingJob(int jobId, int hint) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeInt(jobId);
	                data.writeInt(hint);
	                // Code 15.
	                this.remote.transact(15, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void applyJob(int jobId, int hint) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeInt(jobId);
	                data.writeInt(hint);
	                // Code 16.
	                this.remote.transact(16, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void eraseJob(int jobId, int hint) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                data.writeInt(jobId);
	                data.writeInt(hint);
	                // Code 17.
	                this.remote.transact(17, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void clearInstalledMapList() throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Code 18 with no arguments after the token.
	                this.remote.transact(18, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void setServiceShouldShutdownAfterLastJob(boolean flag) throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Boolean sent as 1/0 under code 19.
	                data.writeInt(flag ? 1 : 0);
	                this.remote.transact(19, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void grabUserCaches() throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Code 20 with no arguments after the token.
	                this.remote.transact(20, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void updatePathToCacheSettings() throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Code 21 with no arguments after the token.
	                this.remote.transact(21, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
    
	        public void pauseAll() throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
	                // Code 22, the last entry; new calls would need code 23 here and in Stub.
	                this.remote.transact(22, data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                data.recycle();
	            }
	        }
	    }
	}
}
