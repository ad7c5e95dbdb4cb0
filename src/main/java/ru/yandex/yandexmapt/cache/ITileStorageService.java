/*
 * Defines the Binder interface of a tile storage service, with setup, language, scale, tile read
 * and write, erase, size and settings calls. Stub is the receiving side: onTransact checks the
 * interface token, unpacks the arguments for each transaction code, calls the abstract method and
 * writes the reply. Stub.Proxy is the calling side: each method writes the descriptor token and
 * its arguments, sends a blocking transact with flag 0, and rethrows any remote exception through
 * readException. The literal codes in Proxy must equal the TRANSACTION_ constants and the cases in
 * onTransact, or calls reach the wrong method.
 */
package ru.yandex.yandexmapt.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITileStorageService extends IInterface {
	/**
	 * A service implements the abstract methods by subclassing Stub; the constructor registers the
	 * instance under DESCRIPTOR so asInterface can find it in the same process.
	 */
	public static abstract class Stub extends Binder implements ITileStorageService {
		private static final String DESCRIPTOR = "ru.yandex.yandexmapt.cache.ITileStorageService";
		static final int TRANSACTION_apply = 9;
		static final int TRANSACTION_erase = 7;
		static final int TRANSACTION_init = 3;
		static final int TRANSACTION_readTiles = 5;
		static final int TRANSACTION_setLang = 2;
		static final int TRANSACTION_setScaleFactor = 1;
		static final int TRANSACTION_shutdown = 4;
		static final int TRANSACTION_size = 8;
		static final int TRANSACTION_writeTiles = 6;

		static class Proxy implements ITileStorageService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return Stub.DESCRIPTOR;
			}

			public void apply(String resourceSettings) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(resourceSettings);
					// Each call uses the reply parcel even when nothing is returned, so exceptions
					// raised by the service reach the caller through readException.
					this.mRemote.transact(9, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void erase() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(7, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void init() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Works as an in/out call: the array is sent to the service, and after the reply the
			 * same caller array is refilled from the reply, so its length must match what the
			 * service writes back.
			 */
			public void readTiles(TileData[] tiles)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data
							.writeTypedArray(tiles, 0);
					this.mRemote.transact(5, data, reply, 0);
					reply.readException();
					// Filled in place rather than replaced, which is how the loaded tiles reach
					// the caller.
					reply.readTypedArray(tiles,
							TileData.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setLang(String language) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(language);
					this.mRemote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setScaleFactor(int scaleFactor) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(scaleFactor);
					this.mRemote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void shutdown() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public long size() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(8, data, reply, 0);
					reply.readException();
					// Returned inside try so the finally block still recycles both parcels after
					// the long is read.
					return reply.readLong();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void writeTiles(TileData[] tiles)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data
							.writeTypedArray(tiles, 0);
					this.mRemote.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from the same process returns the registered Stub
		 * object itself, so calls are direct; any other binder is wrapped in a Proxy, and its
		 * calls go through Parcels.
		 */
		public static ITileStorageService asInterface(IBinder binder) {
			ITileStorageService service;
			if (binder == null)
				service = null;
			else {
				IInterface localInterface = binder
						.queryLocalInterface(DESCRIPTOR);
				if ((localInterface != null)
						&& (localInterface instanceof ITileStorageService))
					service = (ITileStorageService) localInterface;
				else
					service = new Stub.Proxy(binder);
			}
			return service;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			boolean result;
			switch (code) {
			default:
				result = super.onTransact(code, data, reply,
						flags);
				break;
			// Answers a descriptor query with the DESCRIPTOR string, without the enforceInterface
			// check used by the numbered cases.
			case 1598968902:
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			case 1:
				data.enforceInterface(DESCRIPTOR);
				setScaleFactor(data.readInt());
				reply.writeNoException();
				result = true;
				break;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				setLang(data.readString());
				reply.writeNoException();
				result = true;
				break;
			case 3:
				data.enforceInterface(DESCRIPTOR);
				init();
				reply.writeNoException();
				result = true;
				break;
			case 4:
				data.enforceInterface(DESCRIPTOR);
				shutdown();
				reply.writeNoException();
				result = true;
				break;
			case 5:
				data.enforceInterface(DESCRIPTOR);
				// The incoming array is handed to readTiles for the implementation to fill, then
				// written back after writeNoException, the order that the Proxy's readException
				// and readTypedArray expect.
				TileData[] tiles = (TileData[]) data
						.createTypedArray(TileData.CREATOR);
				readTiles(tiles);
				reply.writeNoException();
				reply.writeTypedArray(tiles, 1);
				result = true;
				break;
			case 6:
				data.enforceInterface(DESCRIPTOR);
				writeTiles((TileData[]) data
						.createTypedArray(TileData.CREATOR));
				reply.writeNoException();
				result = true;
				break;
			case 7:
				data.enforceInterface(DESCRIPTOR);
				erase();
				reply.writeNoException();
				result = true;
				break;
			case 8:
				data.enforceInterface(DESCRIPTOR);
				long cacheSize = size();
				reply.writeNoException();
				// The size follows writeNoException, matching the Proxy's readException then
				// readLong.
				reply.writeLong(cacheSize);
				result = true;
				break;
			case 9:
				data.enforceInterface(DESCRIPTOR);
				apply(data.readString());
				reply.writeNoException();
				result = true;
			}
			return result;
		}
	}

	/**
	 * Applies a settings string sent as transaction 9; the methods below are the operations both
	 * Stub and Proxy implement.
	 */
	public abstract void apply(String resourceSettings) throws RemoteException;

	public abstract void erase() throws RemoteException;

	public abstract void init() throws RemoteException;

	public abstract void readTiles(TileData[] tiles)
			throws RemoteException;

	public abstract void setLang(String language) throws RemoteException;

	public abstract void setScaleFactor(int scaleFactor) throws RemoteException;

	public abstract void shutdown() throws RemoteException;

	public abstract long size() throws RemoteException;

	public abstract void writeTiles(TileData[] tiles)
			throws RemoteException;
}
