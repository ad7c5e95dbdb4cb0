/*
 * Holds a route's styled title, subtitle and description plus a state number; empty() fills all
 * three with empty text, and toString yields the title or an empty string.
 */
package unnamed;

import android.text.Spanned;
import android.text.SpannedString;

/**
 * Служебный класс для задания всего информационного текста по маршруту.
 */
public class RouteText {
    public Spanned title;

    public Spanned subtitle;

    public Spanned description;
    
    public int state = 0;

    public static RouteText empty() {
        RouteText item = new RouteText();
        item.title = new SpannedString("");
        item.subtitle = new SpannedString("");
        item.description = new SpannedString("");
        return item;
    }
    @Override
    public String toString() {
        return (title != null) ? title.toString() : "";
    }

}
