/*
 * Handles onResult by doing nothing, so the map object and text are discarded.
 */
package unnamed;

class NoOpCallback2 extends BaseCallback<SessionEvent> implements TransportCallback<SessionEvent> {
	@Override
	public void onResult(MapObject mapObject, String text) {
	}
}
