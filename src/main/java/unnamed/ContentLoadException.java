/*
 * Checked exception with a message, caught in WidgetStyleContent when an icon fails to load.
 */
package unnamed;

public class ContentLoadException extends Exception {

    public ContentLoadException(String detailMessage) {
        super(detailMessage);
    }

}
