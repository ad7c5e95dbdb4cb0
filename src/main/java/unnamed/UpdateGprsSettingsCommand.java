/*
 * Holds a GPRS flag fixed at construction and passes it to the remote service's updateGprsSettings
 * when executed.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class UpdateGprsSettingsCommand extends ServiceCommand {
	UpdateGprsSettingsCommand(boolean enabled) {
		this.enabled = enabled;
	}
	
	final boolean enabled;
	
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.updateGprsSettings(enabled);
	}
}
