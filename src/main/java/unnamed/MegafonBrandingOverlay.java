/*
 * Operator overlay that adds its menu name and an intent for the navigator activity to outgoing
 * intents. It gives every contact the same icon and a two-line balloon.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.branding.BrandingContact;
import ru.yandex.yandexmapt.branding.megafon.MegafonNavigatorActivity;

public class MegafonBrandingOverlay extends BrandingOverlay {

    public MegafonBrandingOverlay(MapActivity activity, MapController mapController) {
        super(activity, mapController);
    }

    @Override
    public void putExtras(Intent intent) {
        // Falls back to the navigator string resource when no menu name has been set.
        intent.putExtra("key.operator.menu.name",
            menuName != null ? menuName : getActivity().getString(R.string.megafon_navigator));
        intent.putExtra("key.operator.intent",
            new Intent(getActivity(), MegafonNavigatorActivity.class));
    }

    @Override
    public Drawable getContactIcon(BrandingContact contact) {
        Resources resources = getMapController().getContext().getResources();
        return resources.getDrawable(R.drawable.branding_megafon_contact);
    }

    @Override
    public String getBalloonText(BrandingContact contact) {
        // Puts the address on the first line and the description on the second. For address "Home"
        // and description "12:30", the text is "Home\n12:30".
        return String.format("%s\n%s", contact.getAddress(), contact.getDescription());
    }

}
