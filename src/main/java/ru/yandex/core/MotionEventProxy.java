package ru.yandex.core;

import android.view.MotionEvent;

/**
 * Reads pointers of the current touch event, with or without multi-touch support. KDSurfaceView
 * sets {@link #ev} before each query.
 */
public abstract class MotionEventProxy {
	/**
	 * Package-private and unguarded: it must be set before every query.
	 */
	MotionEvent ev;

	/** Multi-pointer reading from Android 2.0 (API 5) on, a single pointer before. */
	static MotionEventProxy create() {
		return CoreApplication.SDK_INT >= 5 ? new MotionEventProxyNew() : new MotionEventProxyOld();
	}

	abstract int getPointerCount();

	abstract float getX(int pointerIndex);

	abstract float getY(int pointerIndex);

	abstract int getHistorySize();

	/**
	 * pos indexes the batched samples, from 0 to getHistorySize() - 1, as in MotionEvent.
	 */
	abstract float getHistoricalX(int pointerIndex, int pos);

	abstract float getHistoricalY(int pointerIndex, int pos);

	abstract long getHistoricalEventTime(int pos);
}
