/*
 * Command that calls requestStateOnlyJobs on the remote service; a RemoteException passes to the
 * caller.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class RequestStateOnlyCommand extends ServiceCommand {
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.requestStateOnlyJobs();
	}
}
