package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Balloon with an icon before its text and, after it, a close view that shows the street view
 * preview of the place once there is one. Subclasses may inflate their own content in initViews;
 * the close view is appended to whatever container they build.
 */
public class CustomBalloonItem extends BalloonItem {

    /** Icon before the text. */
    protected ImageView icon;

    /** Street view preview after the text; hidden until a panorama is found. */
    private ImageView closeView;

    private GeoCodeListener geoCodeListener;

    public CustomBalloonItem(Context context, GeoPoint geoPoint) {
        super(context, geoPoint);
        // Made after super returns, so the close view goes at the end of whatever container
        // initViews built.
        closeView = new ImageView(context);
        // A generated id lets setListenerForView route clicks on this view by id.
        // View.generateViewId needs API 17.
        closeView.setId(View.generateViewId());
        // Stays hidden until setStreetViewState(0) or setStreetViewImage shows it.
        closeView.setVisibility(View.GONE);
        container.addView(closeView);
    }

    /**
     * Builds icon and text in a row, without a layout resource.
     */
    @Override
    protected void initViews(Context context) {
        Resources res = context.getResources();
        // Falls back to a density of 1 if display metrics cannot be read.
        try {
            density = res.getDisplayMetrics().density;
        } catch (Exception e) {
            density = 1;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        icon = new ImageView(context);
        row.addView(icon);
        textView = new TextView(context);
        row.addView(textView);
        // Replaces the base container with this row. The constructor later appends the close view
        // to the row.
        container = row;
    }

    /**
     * Clicks on the close view go to this listener as well as the rest of the balloon.
     */
    @Override
    public void setOnBalloonListener(OnBalloonListener listener) {
        super.setOnBalloonListener(listener);
        // The base listener is set first, then the close view gets the same listener.
        setListenerForView(closeView.getId(), listener);
    }

    /**
     * Sends clicks on the close view to a listener of their own.
     */
    public void setBalloonListener(OnBalloonListener listener) {
        // Only the close view is rerouted. The rest of the balloon keeps its listener.
        setListenerForView(closeView.getId(), listener);
    }

    public void setGeoCodeListener(GeoCodeListener listener) {
        this.geoCodeListener = listener;
    }

    public View getCloseView() {
        return closeView;
    }

    /**
     * The drawable of the balloon's own map item.
     */
    public void setDrawableResource(int resId) {
        setDrawable(container.getResources().getDrawable(resId));
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
        // Requests a redraw so the new icon shows on the map.
        setNeedsRedraw(true);
    }

    /**
     * Visibility of the close view: View.VISIBLE, INVISIBLE or GONE.
     */
    public void setAccessoryVisibility(int visibility) {
        closeView.setVisibility(visibility);
        setNeedsRedraw(true);
    }

    /**
     * State 0 means a panorama was found and its preview is loading: the close view is shown,
     * empty until setStreetViewImage. Any other state hides it.
     */
    public void setStreetViewState(int state) {
        if (state == 0) {
            // Clears any earlier preview so a stale image does not show while the new one loads.
            closeView.setImageBitmap(null);
            setAccessoryVisibility(View.VISIBLE);
        } else {
            setAccessoryVisibility(View.GONE);
        }
    }

    public void setStreetViewImage(Bitmap image) {
        closeView.setImageBitmap(image);
        setAccessoryVisibility(View.VISIBLE);
    }
}
