/*
 * Command that carries no data and calls updatePathToCacheSettings on the remote service when
 * executed.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class UpdatePathToCacheCommand extends ServiceCommand {
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.updatePathToCacheSettings();
	}
}
