/*
 * Render hook for branding overlay items; the constructor prepares two paints and an oval drawable
 * once, for use when drawing contacts.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapt.branding.BrandingContact;

public class BrandingOverlayRender implements IRender {

    private Paint fillPaint = new Paint();

    private Paint strokePaint;

    private ShapeDrawable shapeDrawable;

    @Override
    public void draw(MapController mapController, OverlayItem item) {
        // Items passed here must be BrandingContact instances, or the cast throws
        // ClassCastException.
        drawContact(mapController, (BrandingContact)item);
    }

    public BrandingOverlayRender() {
        super();
        // The fill is half-transparent grey (alpha 128); the stroke set below is opaque and one
        // pixel wide.
        fillPaint.setARGB(128, 128, 128, 128);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setARGB(255, 150, 131, 115);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setAntiAlias(true);

        OvalShape shape = new OvalShape();
        shapeDrawable = new ShapeDrawable(shape);
    }

    public void drawContact(MapController mapController, BrandingContact contact) {
    }

}
