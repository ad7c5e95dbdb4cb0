package ru.yandex.yandexmapt.gui;

import android.graphics.drawable.BitmapDrawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonRender;
import ru.yandex.yandexmapt.R;

import unnamed.Callback2;
import unnamed.OrganizationBalloon;

@Callback2
public class MapsBalloonRenderer extends BalloonRender {

    /**
     * The field initializer runs after the super constructor returns, so this captures the value
     * tailDrawable holds at that point.
     */
    private BitmapDrawable defaultDrawable = tailDrawable;
    private BitmapDrawable highlightDrawable;

    @Override
    public void draw(MapController mapController, OverlayItem i) {
        drawBalloon(mapController, (BalloonItem) i);
    }

    public MapsBalloonRenderer(MapController controller) {
        super(controller);
        highlightDrawable = controller.getBitmapDrawableManager().getDrawable(R.drawable.orgpage_pin);
    }

    /**
     * The highlight is chosen before super.drawBalloon draws. Open organization balloons get the
     * orgpage pin, and every other item resets to the default so the previous choice does not
     * carry over.
     */
    @Override
    public void drawBalloon(MapController mapController, BalloonItem i) {
        if (i instanceof OrganizationBalloon) {
            setHighlighted(((OrganizationBalloon) i).isOpen());
        } else {
            setHighlighted(false);
        }
        super.drawBalloon(mapController, i);
    }

    public void setHighlighted(boolean highlighted) {
        tailDrawable = highlighted ? highlightDrawable : defaultDrawable;
    }
}
