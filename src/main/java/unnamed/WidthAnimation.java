/*
 * Animates a view's layout width linearly, from its width at setTargetWidth to the target, and
 * requests a layout each frame.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ru.yandex.yandexmapt.transport.TransportCardActivity;

public class WidthAnimation extends Animation {
	View view;
	int targetWidth, startWidth;

	final TransportCardActivity activity;

	public WidthAnimation(TransportCardActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Captures the current layout width as the starting width, so call this before the animation
	 * runs.
	 */
	public void setTargetWidth(int targetWidth) {
		this.targetWidth = targetWidth;
		this.startWidth = view.getLayoutParams().width;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// Example: a start of 100, a target of 300 and time 0.5 give 200.
		view.getLayoutParams().width = startWidth
				+ (int) ((targetWidth - startWidth) * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
