/*
 * Attaches street-view previews to map balloons in two asynchronous steps. The tag passed with
 * each request identifies the target: either an overlay item that provides a street-view node and
 * owns a balloon, or a balloon itself. When a node id arrives, it records the node on the item,
 * sets the balloon's street-view state to 0, repaints the map and requests the node's image with
 * the same tag. When the image bytes arrive, it decodes them, rounds the bitmap to the balloon
 * size read once from dimension resources, stores it on the balloon and schedules a repaint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.streetview.StreetViewService;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class StreetViewOverlayObserver implements StreetViewService.StreetViewServiceObserver {

    MapController mapController;
    private final int balloonWidth;
    private final int balloonHeight;

    public StreetViewOverlayObserver(MapController mapController) {

        this.mapController = mapController;

        // getDimension returns pixels as a float; the cast truncates them to whole pixels once, at
        // construction.
        balloonWidth = (int) mapController.getContext().getResources().getDimension(2131165330);
        balloonHeight = (int) mapController.getContext().getResources().getDimension(2131165331);
    }

    @Override
    public void onNodeIdReady(StreetViewNodeIdData nodeIdData, Object tag) {

        if (nodeIdData == null) {
            return;
        }

        BalloonItemBase bi = null;

        // Both checks are needed: the tag must be an OverlayItem to reach its balloon and a
        // StreetViewNodeProvider to accept the node id. An item whose balloon is not a
        // BalloonItemBase still gets the node id, but no image is requested for it.
        if (tag instanceof OverlayItem && tag instanceof StreetViewNodeProvider) {
            final OverlayItem item = (OverlayItem) tag;

            ((StreetViewNodeProvider) item).setNodeId(nodeIdData);

            if (item.getBalloonItem() instanceof BalloonItemBase)
                bi = (BalloonItemBase) item.getBalloonItem();
        } else if (tag instanceof BalloonItemBase) {
            bi = (BalloonItemBase) tag;
        }

        if (bi != null) {

            bi.setStreetViewState(0);
            mapController.notifyRepaint();

            try {
                final StreetViewService streetViewService = StreetViewService.instance();
                streetViewService.requestBallonImageByNodeId(nodeIdData.getNodeId(), StreetViewOverlayObserver.this, tag);
            } catch (InterruptedException e) {
                Log.e("LabelsOverlay", "requestNodeIdByLocation", e);
            }
        }
    }

    @Override
    public void onBallonImageReady(byte[] buf, Object tag) {

        if (buf == null) {
            return;
        }

        BalloonItemBase bi = null;
        if (tag instanceof OverlayItem && ((OverlayItem) tag).getBalloonItem() instanceof BalloonItemBase) {

            final OverlayItem item = (OverlayItem) tag;
            if (item.getBalloonItem() instanceof BalloonItemBase)
                bi = (BalloonItemBase) item.getBalloonItem();

        } else if ((tag instanceof BalloonItemBase)) {
            bi = (BalloonItemBase) tag;
        }

        if (buf != null && bi != null) {

            final Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);

            if (bitmap != null) {
                bi.setStreetViewImage(MapUiUtils.roundBitmap(bitmap, balloonWidth, balloonHeight, 0));
                bitmap.recycle();

                mapController.getMapView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapController.notifyRepaint();
                    }
                }, 100);
            }

        }
    }
}
