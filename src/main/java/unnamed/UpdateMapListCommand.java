/*
 * Command whose execution asks the remote service to update its map list.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class UpdateMapListCommand extends ServiceCommand {
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.updateMapList();
	}
}
