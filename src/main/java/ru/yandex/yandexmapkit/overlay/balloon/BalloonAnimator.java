/*
 * Runnable that plays the balloon's pop-in animation by reposting itself on the map view every 10
 * ms and writing a percent scale into the item, which the renderer reads on each repaint. Once
 * animationDuration has passed, it sets the scale to 100, clears the animating flag, notifies the
 * listener and repaints once more.
 */
package ru.yandex.yandexmapkit.overlay.balloon;

class BalloonAnimator implements Runnable {
    final BalloonOverlay overlay;
    final BalloonItem item;
    final OnBalloonListener listener;

    long startTime;

    /**
     * Row 0 holds segment durations, row 1 start scales and row 2 end scales; at 400 ms the
     * segments last 180, 140 and 80 ms.
     */
    float[][] keyframes;

    BalloonAnimator(BalloonOverlay overlay, BalloonItem item, OnBalloonListener listener) {
        this.overlay = overlay;
        this.item = item;
        this.listener = listener;
        startTime = System.currentTimeMillis();
        keyframes = new float[][] {
                { BalloonOverlay.animationDuration * 0.45f,
                        BalloonOverlay.animationDuration * 0.35f,
                        BalloonOverlay.animationDuration * 0.2f
                },
                {10 * overlay.render.getDensity(), 110, 98},
                {110, 98, 100}
        };
    }

    public void run() {
        long now = System.currentTimeMillis();
        long diff = now - startTime;
        if (diff <= BalloonOverlay.animationDuration) {
            int sum = 0;
            int prevSum = 0;
            // At diff 250 the first end, 180, is passed and the second is 320, so scale = 110 +
            // (98 - 110) / 140 * 70 = 104.
            for (int i = 0; i < keyframes[0].length; i++) {
                sum += (int) keyframes[0][i];
                if (diff < sum) {
                    item.scale = keyframes[1][i]
                            + (keyframes[2][i] - keyframes[1][i]) / keyframes[0][i]*(diff-prevSum);
                    break;
                }
                prevSum = sum;
            }
            overlay.mapController.notifyRepaint();
            overlay.mapController.getMapView().postDelayed(this, 10);
        } else {
            item.scale = 100;
            item.animating = false;
            if (listener != null) {
                listener.onBalloonAnimationEnd(item);
            }
            overlay.mapController.notifyRepaint();
        }
    }
}
