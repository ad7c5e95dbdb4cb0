/*
 * Callback that also receives a MapObject together with an id string.
 */
package unnamed;

interface TransportCallback<T> extends BaseCallback2<T> {
	void onResult(MapObject mapObject, String id);
}
