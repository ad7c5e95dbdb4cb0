/*
 * Exposes every pointer of the wrapped event, plus its history, by reading the per-pointer and
 * historical values directly. KDSurfaceView therefore gets one coordinate pair per active pointer.
 * ev must be set before any call.
 */
package ru.yandex.core;

public class MotionEventProxyNew extends MotionEventProxy {
	@Override
	int getPointerCount() {
		return ev.getPointerCount();
	}

	@Override
	float getX(int pointerIndex) {
		return ev.getX(pointerIndex);
	}

	@Override
	float getY(int pointerIndex) {
		return ev.getY(pointerIndex);
	}

	@Override
	int getHistorySize() {
		return ev.getHistorySize();
	}

	@Override
	float getHistoricalX(int pointerIndex, int pos) {
		return ev.getHistoricalX(pointerIndex, pos);
	}

	@Override
	float getHistoricalY(int pointerIndex, int pos) {
		return ev.getHistoricalY(pointerIndex, pos);
	}

	@Override
	long getHistoricalEventTime(int pos) {
		return ev.getHistoricalEventTime(pos);
	}
}
