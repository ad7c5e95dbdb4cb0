/*
 * Fills an ImageView with a rounded street-view preview in two asynchronous steps. When a node id
 * arrives, it stores the node, makes the view visible and asks the street-view service for that
 * node's image. It passes itself as the observer and forwards the caller's tag unchanged. When the
 * image bytes arrive, it decodes them, rounds the bitmap to the view's current size and sets the
 * result. Changes to the view go through post so that they run on the view's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.streetview.StreetViewService;

public class StreetViewImageObserver implements StreetViewService.StreetViewServiceObserver {

    private StreetViewNodeIdData nodeData;
    ImageView imageView;

    public StreetViewImageObserver(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onNodeIdReady(StreetViewNodeIdData nodeIdData, Object o) {

        // Stored before the null check, so getNodeData always reflects the latest answer,
        // including a null one.
        nodeData = nodeIdData;
        if (nodeData != null) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.VISIBLE);
                }
            });

            final StreetViewService streetViewService;
            try {
                streetViewService = StreetViewService.instance();
                streetViewService.requestBallonImageByNodeId(nodeIdData.getNodeId(), StreetViewImageObserver.this, o);
            } catch (InterruptedException e) {
                Log.e("StreetViewGenericListenerHelper", "requestNodeIdByLocation", e);
            }
        }
    }

    @Override
    public void onBallonImageReady(byte[] buf, Object o) {
        if (buf != null) {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            if (bitmap != null) {
                // Rounded to the view's current width and height, which are 0 if the view has not
                // been laid out yet.
                final Bitmap round = MapUiUtils.roundBitmap(bitmap,
                        imageView.getWidth(), imageView.getHeight(),
                        0);
                if (round != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(round);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                bitmap.recycle();
            }
        }
    }

    public StreetViewNodeIdData getNodeData() {
        return nodeData;
    }
}
