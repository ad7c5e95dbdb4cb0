/*
 * Reports a single pointer and no history, ignoring the pointer index. getHistorySize returns 0,
 * and the historical getters throw IllegalStateException.
 */
package ru.yandex.core;

public class MotionEventProxyOld extends MotionEventProxy {
	@Override
	int getPointerCount() {
		return 1;
	}
	
	@Override
	float getX(int pointerIndex) {
		return ev.getX();
	}
	
	@Override
	float getY(int pointerIndex) {
		return ev.getY();
	}

	@Override
	int getHistorySize() {
		return 0;
	}

	@Override
	float getHistoricalX(int pointerIndex, int pos) {
		throw new IllegalStateException();
	}

	@Override
	float getHistoricalY(int pointerIndex, int pos) {
		throw new IllegalStateException();
	}

	@Override
	long getHistoricalEventTime(int pos) {
		throw new IllegalStateException();
	}
}
