/*
 * Checked exception that can be raised plain or wrapping the cause of a load failure.
 */
package unnamed;

public class RouteLoadException extends Exception {

	public RouteLoadException() {
		
	}

	public RouteLoadException(Throwable cause) {
		super(cause);
	}

	
	
}
