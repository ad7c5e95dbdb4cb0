/*
 * Draws expanding, fading rings around a central image. setImage sets the start radius from
 * another view, onMeasure sets the center and the outer limit, and addCircle turns each power
 * reading into a ring whose target radius grows with the power. After playAnimation, each frame
 * grows every ring by a fixed step, removes rings that reach their target and redraws the rest
 * with falling alpha, reposting itself until stopAnimation clears the flags.
 */
package ru.yandex.speechkit.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class CirclesAnimationView extends ImageView {

    public static final int FAST_DELTA_DIVIDER = 6;
    public static final int SLOW_DELTA_DIVIDER = 5;

    public static final int CIRCLES_PADDING = 10;
    public static final int CIRCLE_STROKE_WIDTH_DP = 2;

    public static final int MAX_CIRCLES = 6;

    private static final float ANIMATION_STEP = 4f;
    private static final long ANIMATION_DELAY = 20;

    private long centerX;
    private long centerY;

    private float maxRadius;
    float minRadius;

    private boolean isPlaying       = false;
    private boolean startPlaying    = false;

    /**
     * Parallel lists: index i in both is the same ring's target and current radius, so every add
     * and remove touches both at the same index.
     */
    private ArrayList<Float> maxRadiuses        = new ArrayList<Float>();
    private ArrayList<Float> currentRadiuses    = new ArrayList<Float>();

    private final Paint circlePaint = new Paint();

    private float average = 0f;

    private final int redStartColor;
    private final int greenStartColor;
    private final int blueStartColor;

    /**
     * Only the RGB of the ring color is kept; alpha is set per ring while drawing.
     */
    public CirclesAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ResourceRegistery res = ResourceRegistery.getInstance();
        int startColor = getResources().getColor(res.__("color", "bro_common_omnibox_speech_circles"));
        redStartColor = Color.red(startColor);
        greenStartColor = Color.green(startColor);
        blueStartColor = Color.blue(startColor);
        circlePaint.setStrokeWidth(convertToPixels(getContext(), CIRCLE_STROKE_WIDTH_DP));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        maxRadius = centerX < centerY ? centerX : centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first frame after playAnimation only switches to playing and requests the next
        // frame, which is the one that draws.
        if (startPlaying) {
            startPlaying = false;
            isPlaying = true;
            postInvalidate();
        } else if (!isPlaying) {
            return;
        } else {
            // Rings grow 4 px per frame; one reaching its target leaves both lists, and i steps
            // back so the element shifted into slot i is not skipped.
            for (int i = 0; i < currentRadiuses.size(); i++) {
                float newRadius = currentRadiuses.get(i) + ANIMATION_STEP;
                if (newRadius >= maxRadiuses.get(i)) {
                    currentRadiuses.remove(i);
                    maxRadiuses.remove(i);
                    i--;
                } else {
                    currentRadiuses.set(i, newRadius);
                }
            }

            drawCurrentState(canvas);
        }
    }

    private void drawCurrentState(Canvas canvas) {
        for (int i = 0; i < currentRadiuses.size(); i++) {
            Float currentRadius = currentRadiuses.get(i);
            // This local is the ring's own target and hides the field. With minRadius 100, target
            // 180 and radius 140, fadeOut is 40 / 80 = 0.5, giving alpha 127.
            Float maxRadius = maxRadiuses.get(i);
            float fadeOut = (maxRadius - currentRadius) / (maxRadius - minRadius);
            int currentColor = Color.argb((int) (fadeOut * 255), redStartColor, greenStartColor, blueStartColor);
            circlePaint.setColor(currentColor);
            canvas.drawCircle(centerX, centerY, currentRadius, circlePaint);
        }
        // Self-scheduling keeps frames coming about every 20 ms while playing; stopAnimation
        // clears both flags, so a running loop ends on the next frame.
        postInvalidateDelayed(ANIMATION_DELAY);
    }

    public void playAnimation() {
        startPlaying = true;
        postInvalidate();
    }

    public void stopAnimation() {
        startPlaying = false;
        isPlaying = false;
    }

    public void addCircle(float averagePower) {
        // minRadius stays 0 until the task posted by setImage has run, so earlier readings are
        // ignored.
        if (minRadius == 0) {
            return;
        }

        // A nonzero reading is raised by 0.5 and capped at 1, so its ring reaches at least halfway
        // from minRadius to maxRadius.
        if (averagePower == 0) {
            average = 0f;
        } else {
            average = (average + averagePower) / 2;
            averagePower += 0.5f;
            if (averagePower > 1f) {
                averagePower = 1f;
            }
        }

        float newRadius = minRadius + ((maxRadius - minRadius) * averagePower);
        if (newRadius > maxRadius) {
            newRadius = maxRadius;
        }

        // With minRadius 100, maxRadius 200, power 0.3 and average 0, average becomes 0.15, power
        // 0.8 and target 180. Rising power uses the 100 / 6 ≈ 16.7 px gap, otherwise 20 px, and a
        // ring is added only once the newest one is at least that far past minRadius, or when
        // there are no rings.
        float fastNewRadiusDelta = (maxRadius - minRadius) / FAST_DELTA_DIVIDER;
        float slowNewRadiusDelta = (maxRadius - minRadius) / SLOW_DELTA_DIVIDER;
        float actualNewRadiusDelta = currentRadiuses.isEmpty()
                ? minRadius - minRadius
                : currentRadiuses.get(currentRadiuses.size() - 1) - minRadius;
        if ((averagePower > average && actualNewRadiusDelta < fastNewRadiusDelta)
                || (averagePower <= average && actualNewRadiusDelta < slowNewRadiusDelta)) {
            if (!currentRadiuses.isEmpty()) {
                return;
            }
        }

        currentRadiuses.add(minRadius);
        maxRadiuses.add(newRadius);

        // A seventh ring drops the oldest one.
        if (currentRadiuses.size() > MAX_CIRCLES) {
            currentRadiuses.remove(0);
            maxRadiuses.remove(0);
        }
    }

    private float convertToPixels(Context context, int dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Posted, so the view's size is read later on its queue. minRadius is the center-to-corner
     * distance with 10 px added per axis: 80 x 60 gives 50, 40 and sqrt(4100) ≈ 64.03, truncated
     * to 64.
     */
    public void setImage(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                long minX = view.getMeasuredWidth() / 2 + CIRCLES_PADDING;
                long minY = view.getMeasuredHeight() / 2 + CIRCLES_PADDING;
                minRadius = (long) Math.sqrt(minX * minX + minY * minY);
            }
        });
    }
}
