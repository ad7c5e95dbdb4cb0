package ru.yandex.yandexmapt.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;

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
	 * Every call here blocks the caller until the service process returns, because the proxy sends
	 * each one without the one-way flag.
	 */
	public void setMapListHost(String host) throws RemoteException;

	public void setMapListVersion(int version) throws RemoteException;

	public void setLang(String lang) throws RemoteException;

	public void setIsHd(boolean isHd) throws RemoteException;

	public void setUuid(String uuid) throws RemoteException;

	public void setCanUseGprs(boolean canUse) throws RemoteException;

	public void setDownloadCacheActivityInfo(String host, String version,
			String id) throws RemoteException;

	public void updateMapList() throws RemoteException;

	public void requestState() throws RemoteException;

	/**
	 * The jobId and hint are passed through unchanged; their meaning is defined by the service
	 * implementation.
	 */
	public void resumeDownloadJob(int jobId, int hint) throws RemoteException;

	public void pauseDownloadJob(int jobId, int hint) throws RemoteException;

	public void resumeCacheExtractingJob(int jobId, int hint)
			throws RemoteException;

	public void pauseCacheExtractingJob(int jobId, int hint)
			throws RemoteException;

	public void applyJob(int jobId, int hint) throws RemoteException;

	public void eraseJob(int jobId, int hint) throws RemoteException;

	public void clearInstalledMapList() throws RemoteException;

	/**
	 * The flag crosses the process boundary as an int, 1 or 0, and the service reads any non-zero
	 * value as true.
	 */
	public void setServiceShouldShutdownAfterLastJob(boolean flag)
			throws RemoteException;

	public void grabUserCaches() throws RemoteException;

	public void updatePathToCacheSettings() throws RemoteException;

	public void pauseAll() throws RemoteException;
}
