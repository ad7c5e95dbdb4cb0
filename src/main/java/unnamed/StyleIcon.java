/*
 * Wraps one icon of a widget style at a given zoom index. The constructor copies the icon's offset
 * and media type, decodes its data into a Bitmap, then closes the source icon. getDrawable wraps
 * that bitmap lazily.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.BitmapDrawableManager;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.widgets.engine.data.WidgetIcon;

public class StyleIcon {

    private final Point position;
    private final String name;
    private final Bitmap bitmap;
    private final int index;
    private Drawable drawable;

    public StyleIcon(WidgetIcon icon, int index) {
        this.index = index;
        position = icon.getOffset();
        name = icon.getMediaType();
        bitmap = BitmapDrawableManager.loadImage(icon.getData());
        icon.close();
    }

    public Point getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    public Drawable getDrawable(Resources res) {
        // The drawable is built once, with the first Resources passed in, and later calls return
        // that same drawable even when given other resources.
        if (drawable == null) {
            drawable = new BitmapDrawable(res, bitmap);
        }
        return drawable;
    }
}
