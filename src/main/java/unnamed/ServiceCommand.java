/*
 * Defines execute, which runs a command's call against the given IRemoteService and may throw
 * RemoteException.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

abstract class ServiceCommand {
	abstract void execute(IRemoteService service) throws RemoteException;
}
