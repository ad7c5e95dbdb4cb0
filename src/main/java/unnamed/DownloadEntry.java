/*
 * Holds one downloadable datasource for a map, with its numeric state code, status text and
 * progress value.
 */
package unnamed;

import ru.yandex.yandexmapt.cachedownload.Datasource;

public class DownloadEntry {
	public Datasource datasource;
	public int state;
	public String statusText;
	public int progress;
}
