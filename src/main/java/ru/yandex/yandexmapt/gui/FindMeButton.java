/*
 * Map "find me" button that follows camera events from the map kit. When center tracking switches
 * on or off it swaps between the centered and not-centered icons. While tracking, draw paints an
 * arrow over the icon. Rotate mode and azimuth are stored by the callbacks and only trigger a
 * redraw while tracking.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapt.R;

public class FindMeButton extends ImageButton implements
        OnMapListener
        {

    private Drawable arrowDrawable;
    private Drawable notCenteredDrawable;
	private Drawable centeredDrawable;

	private boolean centerTracking = false;
	private boolean centered = false;

	private int rotateMode = 0;
    private float azimuth = 0;

    public FindMeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

		Resources resources = context.getResources();

        arrowDrawable = resources.getDrawable(R.drawable.find_me_arrow);
        notCenteredDrawable = resources.getDrawable(R.drawable.btn_ic_find_me);
		centeredDrawable = resources.getDrawable(R.drawable.btn_ic_find_me_c);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(centerTracking) {
			// save and restore keep the rotation from affecting later drawing on the same canvas.
			canvas.save();
			if (rotateMode == 0) {
				// Mode 0 draws the arrow at a fixed 45 degrees around the icon's centre.
				canvas.rotate(45, getDrawable().getBounds().centerX(), getDrawable().getBounds().centerY());
			} else {
				// Other modes turn the arrow by the negative azimuth; an azimuth of 90 rotates the
				// canvas by -90 degrees.
				canvas.rotate(-azimuth, getDrawable().getBounds().centerX(), getDrawable().getBounds().centerY());
			}
            arrowDrawable.setBounds(getDrawable().getBounds());
            arrowDrawable.draw(canvas);
			canvas.restore();
        }
    }

    @Override
    public void onMapActionEvent(MapEvent mapEvent) {
    	// do nothing
    }

    @Override
	public void onCameraCenterStateChanged(boolean state) {
		this.centerTracking = state;
		// Both flags always take the same value here.
		this.centered = state;

		if (state) {
			setImageDrawable(centeredDrawable);
		} else {
			setImageDrawable(notCenteredDrawable);
		}

		invalidate();
	}

	@Override
	public void onCameraRotateModeChanged(int mode) {
		// Redraws only when the mode actually changes and the arrow is on screen.
		if (this.rotateMode != mode) {
			this.rotateMode = mode;

			if (centerTracking) {
				invalidate();
			}
		}
	}

	@Override
	public void onCameraAzimuthChanged(float azimuth) {
		this.azimuth = azimuth;

		if (centerTracking) {
			invalidate();
		}
	}

	public boolean isCentered() {
		return centered;
	}

	public boolean isRotated() {
		return rotateMode != 0;
	}
}
