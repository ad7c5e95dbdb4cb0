/*
 * Implements CacheInfo on top of a SortKey. major is the map id, name is the region name and minor
 * is the progress. Paths are built under a fixed data root. Title and local path are set
 * separately and stay null until they are set.
 */
package unnamed;

public class CacheMapInfo implements CacheInfo {
	/**
	 * Shared prefix of every path this class returns; getRootPath returns it unchanged.
	 */
	private static final String DATA_ROOT = "/shared/Android/data/ru.yandex.yandexmapt/";

	String localPath = null;

	SortKey info;

	String title = null;

	public CacheMapInfo(SortKey info) {
		this.info = info;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public boolean hasTitle() {
		// Both null and an empty string count as having no title.
		return getTitle() != null && getTitle().length() > 0;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public String getRegionName() {
		return this.info.name;
	}

	@Override
	public String getLocalPath() {
		return this.localPath;
	}

	@Override
	public int getMapId() {
		// Unboxes major, so a SortKey without major throws NullPointerException here and in
		// getDownloadPath.
		return this.info.major;
	}

	@Override
	public int getType() {
		// Always reports type 1, whatever the key holds.
		return 1;
	}

	@Override
	public float getProgress() {
		return this.info.minor;
	}

	@Override
	public String getCachePath() {
		StringBuilder value = new StringBuilder();
		value.append(DATA_ROOT);
		value.append("data/cache/");
		// With region name "msk", the result is DATA_ROOT + "data/cache/msk/".
		value.append(getRegionName()).append("/");
		return value.toString();
	}

	@Override
	public String getDownloadPath() {
		StringBuilder value = new StringBuilder();
		value.append(DATA_ROOT);
		value.append("data/cachedownload/");
		value.append(getMapId()).append("/");
		value.append(getRegionName()).append("/");
		// minor is multiplied by 100 as an int. With major 5, name "msk" and minor 2, the path is
		// DATA_ROOT + "data/cachedownload/5/msk/200/".
		value.append(Integer.toString(this.info.minor * 100)).append("/");
		return value.toString();
	}

	@Override
	public String getRootPath() {
		return DATA_ROOT;
	}
}
