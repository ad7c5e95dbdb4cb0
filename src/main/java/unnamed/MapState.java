/*
 * Immutable snapshot of map bounds as int coordinates, plus the zoom and a label. The second
 * constructor copies the bounds and zoom of another state under a new label.
 */
package unnamed;

public class MapState {
	public final int left, top, right, bottom, zoom;
	public final String label;

	public MapState(final int left, final int top, final int right, final int bottom, final int zoom, final String label) {
		super();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.zoom = zoom;
		this.label = label;
		
	}

	public MapState(final MapState mapState, final String label) {
		left = mapState.left;
		top = mapState.top;
		right = mapState.right;
		bottom = mapState.bottom;
		zoom = mapState.zoom;
		this.label = label;
	}
}
