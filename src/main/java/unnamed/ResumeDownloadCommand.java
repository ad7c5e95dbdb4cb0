/*
 * Stores a map id and a datasource id, the latter passed as the job id, and when executed asks the
 * remote service to resume that download job.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class ResumeDownloadCommand extends ServiceCommand {
	ResumeDownloadCommand(int mapId, int datasourceId) {
		this.mapId = mapId;
		this.jobId = datasourceId;
	}
	
	final int mapId;
	final int jobId;
	
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.resumeDownloadJob(mapId, jobId);
	}
}
