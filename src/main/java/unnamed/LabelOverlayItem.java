/*
 * Map overlay item that draws a saved Label at its point, sorts among other map objects by the
 * LABEL type's ordinal, and carries a street view node id that stays null until setNodeId is
 * called.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapt.labels.Label;

public class LabelOverlayItem extends OverlayItem implements StreetViewNodeProvider {
    private final Label label;
    private StreetViewNodeIdData streetViewNodeId;

    public LabelOverlayItem(Drawable drawable, Label label) {
        super(label.getGeoPoint(), drawable);
        this.label = label;
        setSortKey((byte) MapObjectType.LABEL.ordinal());
    }

    public Label getLabel() {
        return label;
    }

    @Override
    public StreetViewNodeIdData getNodeId() {
        return streetViewNodeId;
    }

    @Override
    public void setNodeId(StreetViewNodeIdData nodeId) {
        this.streetViewNodeId = nodeId;
    }
}
