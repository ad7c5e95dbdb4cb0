/*
 * Declares the commands of a map-cache download controller: starting, pausing, resuming and
 * stopping downloads; queueing and removing maps; actions on one job, addressed by an id and type
 * pair; listener registration; and limits on concurrency, network and disk space.
 */
package unnamed;

public interface CacheDownloadControl {

	void clear();

	void startDownloads();

	void setServer(String baseUrl);

	void resume();

	void pause();

	void stop();
	
	void enqueue(String collectionId, String type, String title);
	
	void deleteMap(String uuid);
	
	void removeMap(String uuid);
	
	void setPaused(boolean state);
	
	void resumeJob(int id, int type);

	void updateJob(int id, int type);
	
	void retryJob(int id, int type);;

	void pauseJob(int id, int type);

	void cancelJob(int id, int type);

	void refresh();

	void addListener(CacheDownloadListener listener);

	void removeListener(CacheDownloadListener listener);

	void setMaxConcurrent(int maxConcurrent);

	void setAutoUpdate(boolean enabled);

	void setWifiOnly(boolean wifiOnly);
	
	void setLimits(int minDiskSpace, int criticalDiskSpace);
}
