/*
 * Chooses layout offsets below Honeycomb, where views have no translation properties, and
 * translation properties on later levels.
 */
package unnamed;

import android.os.Build;

import ru.yandex.yandexmapkit.utils.Utils;

public class ViewTranslatorFactory {

    public static ViewTranslator create() {
        return Utils.API_LEVEL < Build.VERSION_CODES.HONEYCOMB ? new OffsetViewTranslator() : new TranslationPropertyTranslator();
    }
}
