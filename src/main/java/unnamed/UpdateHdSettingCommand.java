/*
 * Holds an HD flag fixed at construction and passes it to updateHDSetting on the remote service
 * when executed.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class UpdateHdSettingCommand extends ServiceCommand {
	UpdateHdSettingCommand(boolean enabled) {
		this.enabled = enabled;
	}
	
	final boolean enabled;
	
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.updateHDSetting(enabled);
	}
}
