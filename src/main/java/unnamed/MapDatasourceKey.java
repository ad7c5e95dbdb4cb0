/*
 * Immutable key for a map id and datasource id pair that compares by value, so keys built
 * separately reach the same HashMap entries. Both fields must match for two keys to be equal.
 */
package unnamed;

final public class MapDatasourceKey {
	public final int mapId;
	public final int datasourceId;

	public MapDatasourceKey(int mapId, int datasourceId) {
		this.mapId = mapId;
		this.datasourceId = datasourceId;
	}

	@Override
	public int hashCode() {
		// For example, (2, 3) hashes to 17, as does (1, 10); equals still tells them apart.
		return 7 * this.mapId + this.datasourceId;
	}

	@Override
	public boolean equals(Object object) {
		boolean equal;
		if (this == object) {
			equal = true;
		} else if (object == null) {
			equal = false;
		} else if (getClass() != object.getClass()) {
			equal = false;
		} else {
			final MapDatasourceKey other = (MapDatasourceKey) object;
			if (this.datasourceId != other.datasourceId) {
				equal = false;
			} else if (this.mapId != other.mapId) {
				equal = false;
			} else {
				equal = true;
			}
		}
		return equal;
	}
}
