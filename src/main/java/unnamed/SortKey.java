/*
 * Comparable key ordered by major, then minor, then name. CacheMapInfo reads major as the map id,
 * minor as the progress and name as the region name. All three fields start as null.
 */
package unnamed;

/**
 * compareTo casts its argument, so comparing with anything other than a SortKey throws
 * ClassCastException.
 */
public class SortKey implements Comparable {
	public Integer major;

	public String name;

	public Integer minor;

	public SortKey() {
		this.major = null;
		this.name = null;
		this.minor = null;
	}

	@Override
	public int compareTo(Object another) {
		return compareKeys((SortKey) another);
	}

	/**
	 * Only a complete key can be compared without a null dereference, except when the compared
	 * fields are equal.
	 */
	public boolean isComplete() {
		return this.major != null && this.name != null && this.minor != null;
	}

	public int compareKeys(SortKey other) {
		int result;
		// Fields are compared only when they differ. A null on one side is then unboxed and throws
		// NullPointerException. For example, (1, "b", 5) against (1, "a", 3) has equal majors, and
		// 5 >= 3 gives 1.
		if (this.major == null ? other.major != null : !this.major.equals(other.major)) {
			if (this.major >= other.major) {
				result = 1;
			} else {
				result = -1;
			}
		} else if (this.minor == null ? other.minor != null : !this.minor.equals(other.minor)) {
			if (this.minor >= other.minor) {
				result = 1;
			} else {
				result = -1;
			}
		} else {
			// Reached only when major and minor are both equal. A null name here throws
			// NullPointerException.
			result = this.name.compareTo(other.name);
		}
		return result;
	}
}
