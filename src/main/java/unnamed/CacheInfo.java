/*
 * Read-only description of one cache: its title, region name, map id, type and progress, plus the
 * cache, download, local and root paths built from them.
 */
package unnamed;

public interface CacheInfo {
	public String getCachePath();

	public String getTitle();

	public String getDownloadPath();

	public String getLocalPath();

	public boolean hasTitle();

	public String getRootPath();

	public int getType();

	public String getRegionName();

	public int getMapId();

	public float getProgress();
}
