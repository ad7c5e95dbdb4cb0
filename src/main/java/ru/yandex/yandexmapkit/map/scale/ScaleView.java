package ru.yandex.yandexmapkit.map.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapkit.utils.CoordConversion;

import unnamed.MapPosition;

/**
 * The map's scale ruler: a bar of a round length with its label ("200 m", "5 km"), redrawn when
 * the map moves or zooms. A map pixel at zoom z spans 2^(23-z) units of the 23-bit world
 * coordinates (see MapController.get23Point), divided by the camera scale when it is set; the
 * length in metres of a span of units at the camera's y comes from CoordConversion.getDistanceXY.
 */
public class ScaleView extends View implements OnMapListener {

    /** Widest the bar may be when the view has no width yet, in dp. */
    private static final int DEFAULT_WIDTH_DP = 100;

    /** World units (2^31 round the equator) over which the metres per unit are measured. */
    private static final long MEASURED_SPAN = 1 << 20;

    private MapController mapController;
    private final Paint paint;
    private final float density;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke, text and tick sizes are given in dp and multiplied by density.
        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    /** Registers as a map listener and draws the ruler for the current camera. */
    public void attachToMap(MapController mapController) {
        this.mapController = mapController;
        mapController.addMapListener(this);
        // Draws once now, before any map event arrives.
        invalidate();
    }

    /** Metres per screen pixel at the camera's position. */
    double getMetresPerPixel() {
        MapPosition position = mapController.getMapModel().getPosition();
        // Example: at zoom 15 one pixel spans 2^8 = 256 units. A camera scale of 2 halves that to
        // 128.
        double unitsPerPixel = Math.pow(2, 23 - mapController.getZoom());
        float cameraScale = mapController.getCameraScale();
        // A scale of 0 or below is ignored; dividing by it would give infinity or a negative span.
        if (cameraScale > 0) {
            unitsPerPixel /= cameraScale;
        }
        // metres per unit, measured over a span short against the world and long against one unit
        double metresPerUnit = CoordConversion.getDistanceXY(MEASURED_SPAN, position.pointY) / MEASURED_SPAN;
        return unitsPerPixel * metresPerUnit;
    }

    /** The largest 1, 2 or 5 times a power of ten that is not above the given length. */
    static int roundLength(double metres) {
        int power = 1;
        // Example: for 347 m the loop stops at power 100, because 347 / 10 = 34.7. 347 is below
        // 500 but at least 200, so the result is 200.
        while (power <= metres / 10) {
            power *= 10;
        }
        // Below 1 m this would return 1, more than the input. onDraw never asks for such lengths.
        if (metres >= 5 * power) {
            return 5 * power;
        }
        return metres >= 2 * power ? 2 * power : power;
    }

    static String formatLength(int metres) {
        // Integer division drops remainders, but at 1000 and above roundLength only gives whole
        // thousands (1000, 2000, 5000, ...).
        return metres >= 1000 ? (metres / 1000) + " km" : metres + " m";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mapController == null) {
            return;
        }
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) {
            // Before layout the width is 0, so the bar is limited to 100 dp instead.
            maxWidth = (int) (DEFAULT_WIDTH_DP * density);
        }
        double metresPerPixel = getMetresPerPixel();
        // The negated test also rejects NaN. A span under 1 m is not drawn.
        if (!(metresPerPixel > 0) || metresPerPixel * maxWidth < 1) {
            return;
        }
        int metres = roundLength(metresPerPixel * maxWidth);
        float left = getPaddingLeft();
        // The bar is the rounded length converted back to pixels, so it is never wider than
        // maxWidth.
        float right = left + (float) (metres / metresPerPixel);
        // Lifted by the stroke width so the line is not cut off at the bottom edge.
        float bottom = getHeight() - getPaddingBottom() - paint.getStrokeWidth();
        float tick = 6 * density;
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, bottom - tick, left, bottom, paint);
        canvas.drawLine(right, bottom - tick, right, bottom, paint);
        canvas.drawText(formatLength(metres), left + tick, bottom - tick, paint);
    }

    @Override
    public void onMapActionEvent(MapEvent mapEvent) {
        // scrolling changes the latitude and so the scale, as zooming does
        postInvalidate();
    }

    @Override
    public void onCameraAzimuthChanged(float angle) {
    }

    @Override
    public void onCameraRotateModeChanged(int mode) {
    }

    @Override
    public void onCameraCenterStateChanged(boolean state) {
    }
}
