/*
 * Mutable two-field holder with identity equality; here it holds a notification with its id, and a
 * percent with an event type.
 */
package unnamed;

class KeyValuePair<K, V> {
	K first;

	V second;

	KeyValuePair(K first, V second) {
		this.first = first;
		this.second = second;
	}
}
