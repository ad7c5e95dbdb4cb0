/*
 * Command that asks the remote service for its state through requestState when executed.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class RequestStateCommand extends ServiceCommand {
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.requestState();
	}
}
