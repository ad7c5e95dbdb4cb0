/*
 * Overlay with no operator specifics. It adds no intent extras and returns null for both the
 * contact icon and the balloon text, so only the base behaviour applies.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.branding.BrandingContact;

public class DefaultBrandingOverlay extends BrandingOverlay {

    public DefaultBrandingOverlay(MapActivity activity, MapController mapController) {
        super(activity, mapController);
    }

    @Override
    public void putExtras(Intent intent) {
    }

    @Override
    public Drawable getContactIcon(BrandingContact contact) {
        return null;
    }

    @Override
    public String getBalloonText(BrandingContact contact) {
        return null;
    }

}
