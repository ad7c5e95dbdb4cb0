/*
 * Stores a map id and a datasource id, the latter as the job id, and when executed resumes that
 * cache extracting job on the remote service.
 */
package unnamed;

import android.os.RemoteException;

import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;

class ResumeCacheExtractingCommand extends ServiceCommand {
	ResumeCacheExtractingCommand(int mapId, int datasourceId) {
		this.mapId = mapId;
		this.jobId = datasourceId;
	}
	
	final int mapId;
	final int jobId;
	
	@Override
	void execute(IRemoteService service) throws RemoteException {
		service.resumeCacheExtractingJob(mapId, jobId);
	}
}
