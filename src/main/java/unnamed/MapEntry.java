/*
 * Pairs a map with its download entries and an expanded flag; findDownload returns the entry whose
 * datasource id matches, or null.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapt.cachedownload.Map;

public class MapEntry {
	public Map map;
	public List<DownloadEntry> downloads;
	public boolean expanded;
	
	/**
	 * Returns null when downloads is null, empty or has no matching datasource id.
	 */
	public DownloadEntry findDownload(int datasourceId) {
		if (downloads != null && downloads.size() > 0) {
			for (DownloadEntry entry : downloads) {
				if (entry.datasource.id == datasourceId)
					return entry;
			}
		}
		
		return null;
	}
}
