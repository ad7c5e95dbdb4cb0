/*
 * Lists transport kinds, each optionally naming a drawable. The icon is looked up by that name and
 * cached on the enum constant, so every route using the kind shares it. The offsets place the icon
 * over the overlay's route node.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import ru.yandex.yandexmapkit.MapController;

public enum TransportType {
    NONE(null),
    WALK(null),
    TROLLEY("route_transfer_bus"),
    UNDERGROUND("route_transfer_metro"),
    BUS("route_transfer_bus"),
    TRAM("route_transfer_bus"),
    MINIBUS("route_transfer_bus"),
    TAXI(null);

    private String iconName;

    private BitmapDrawable icon = null;

    TransportType(String iconName) { this.iconName = iconName; }

    public void loadIcon(MapController mapController) {
        // The icon loads only once. If no drawable has that name, getIdentifier returns 0 and the
        // lookup is repeated on later calls.
        if (iconName != null && icon == null) {
            Context context = mapController.getContext();
            int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (id > 0) {
                icon = mapController.getBitmapDrawableManager().getDrawable(id);
            }
        }
    }

    public int getIconOffsetX() {
        // Both offsets are 0 until an icon has been loaded.
        return icon == null ? 0 : -icon.getIntrinsicWidth() / 3;
    }

    public int getIconOffsetY() {
        return icon == null ? 0 : icon.getIntrinsicHeight();
    }

    public BitmapDrawable getIcon() {
        return icon;
    }
}
