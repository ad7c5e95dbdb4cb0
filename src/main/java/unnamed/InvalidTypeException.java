/*
 * Unchecked exception thrown by WidgetElement when the parcel holds an unknown element type.
 */
package unnamed;

public class InvalidTypeException extends RuntimeException {

    public InvalidTypeException(String message) {
        super(message);
    }
}
