/*
 * Wraps a GLSurfaceView that renders only on demand. A caller thread asks for a frame with
 * requestRedrawAndWait and blocks on the shared lock until the renderer on the GL thread has run
 * the native redraw and cleared redrawRequired. The active flag is set by each drawn frame and
 * cleared by onPause, which keeps callers from waiting on a paused surface. Touch events become
 * per-pointer coordinate arrays passed to native gesture callbacks. Size changes and first-finger
 * down and up are also sent as events for the view proxy.
 */
package ru.yandex.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.FloatArrayPair;

public class KDSurfaceView extends GLSurfaceView {

	private int width, height;
	private MotionEventProxy motionEventProxy = MotionEventProxy.create();

	/**
	 * The lock is static, so it is shared by every instance. All reads and writes of the flags
	 * below happen while holding it.
	 */
	static final Object lock = new Object();
	long redrawHandler;
	boolean redrawRequired = false;
	/**
	 * active becomes true only when the GL thread draws a frame, so before the first onDrawFrame a
	 * redraw request returns at once.
	 */
	boolean active = false;
	boolean surfaceCreated = false;

	long viewProxy;
	private long gestureRecognizer;

	public KDSurfaceView(final Context context, final long viewProxy, final long gestureRecognizer) {
		super(context);
		this.viewProxy = viewProxy;
		this.gestureRecognizer = gestureRecognizer;
		setupSurface();
	}

	public KDSurfaceView(final Context context, final AttributeSet attrs, final long viewProxy,
			final long gestureRecognizer) {
		super(context, attrs);
		this.viewProxy = viewProxy;
		this.gestureRecognizer = gestureRecognizer;
		setupSurface();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		// The new size is stored before the event is sent, so getDisplaySize already reports the
		// new values.
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);
		CoreApplication.sendEvent(viewProxy, new int[]{48});
	}

	private void setupSurface() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager mgr = (WindowManager) CoreApplication.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		mgr.getDefaultDisplay().getMetrics(metrics);

		// Until onSizeChanged runs, the reported size is the whole display's.
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		setRenderer(new KDRenderer());
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// setPreserveEGLContextOnPause exists from API 11 and is looked up by reflection. Any
		// failure is printed and ignored, which leaves the default pause behaviour.
		if (CoreApplication.SDK_INT >= 11) {
			try {
				final Method setPreserveEGLContextOnPause = GLSurfaceView.class.getMethod(
						"setPreserveEGLContextOnPause", boolean.class);
				setPreserveEGLContextOnPause.invoke(this, true);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	void setRedrawHandler(final long handler) {
		synchronized (lock) {
			redrawHandler = handler;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears redrawRequired and wakes waiters, so a thread blocked in requestRedrawAndWait
		// leaves its loop instead of waiting for a frame that won't be drawn.
		synchronized (lock) {
			active = false;
			redrawRequired = false;
			lock.notifyAll();
		}
	}

	/**
	 * Code 1 returns width, 2 returns height, and anything else returns -1. KDView falls through
	 * to here for query codes it doesn't answer itself.
	 */
	int getDisplaySize(final int what) {
		switch (what) {
		case 1:
			return width;
		case 2:
			return height;
		default:
			return -1;
		}
	}

	void requestRedrawAndWait() {
		synchronized (lock) {
			if (!active) {
				return;
			}

			// requestRender only schedules a frame. onDrawFrame calls the native redraw only while
			// redrawRequired is set.
			redrawRequired = true;
			requestRender();

			// The first request after onSurfaceCreated sends one extra event before waiting. The
			// flag is set again each time the GL surface is recreated.
			if (surfaceCreated) {
				CoreApplication.sendEvent(viewProxy, new int[]{106});
				surfaceCreated = false;
			}

			// Block until the render thread has drawn the frame
			while (redrawRequired) {
				try {
					// wait releases the lock so the GL thread can enter onDrawFrame. After an
					// interrupt the stack trace is printed and the loop checks the flag again.
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (redrawRequired) {
					Log.d("KDSurfaceView", "KDSurfaceView: isRedrawRequired == true, spurious wakeup?");
				}
			}

		}

	}

	private FloatArrayPair buildTouchData(MotionEvent ev) {
		motionEventProxy.ev = ev;
		final int pointerCount = motionEventProxy.getPointerCount();

		// vertices receives the x and normals the y of each pointer index. For example, two
		// fingers give two entries in each array.
		final float[] vertices = new float[pointerCount];
		final float[] normals = new float[pointerCount];

		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = motionEventProxy.getX(i);
			normals[i] = motionEventProxy.getY(i);
		}

		return new FloatArrayPair(vertices, normals);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// A handled touch stops dispatch, so only actions outside the switch reach super.
		return handleTouch(ev) ? true : super.dispatchTouchEvent(ev);
	}

	private boolean handleTouch(final MotionEvent ev) {
		final FloatArrayPair data = buildTouchData(ev);

		// getAction is compared unmasked, so this matches only the first pointer down and the last
		// pointer up. ACTION_POINTER_DOWN/UP carry a pointer index in the upper bits and don't
		// match. The coordinates are pointer 0's.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			CoreApplication.sendEvent(viewProxy, new int[]{57, 16387, (int) ev.getX(), (int) ev.getY(), 1});
		}

		boolean result = dispatchTouchAction(ev, data);

		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			CoreApplication.sendEvent(viewProxy, new int[]{57, 16387, (int) ev.getX(), (int) ev.getY(), 0});
		}

		return result;
	}

	private boolean dispatchTouchAction(final MotionEvent ev, final FloatArrayPair data) {
		final boolean handled;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchesBegan(gestureRecognizer, data.vertices, data.normals, ev.getEventTime());
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			motionEventProxy.ev = ev;
			touchesMoved(gestureRecognizer, data.vertices, data.normals, ev.getEventTime());
			handled = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchesCancelled(gestureRecognizer, data.vertices, data.normals, ev.getEventTime());
			handled = true;
			break;
		// A pointer going down or up is reported as a move, carrying the pointer arrays built from
		// this event.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			touchesMoved(gestureRecognizer, data.vertices, data.normals, ev.getEventTime());
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			touchesEnded(gestureRecognizer, data.vertices, data.normals, ev.getEventTime());
			handled = true;
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	private static native void touchesBegan(long recognizer, float[] vertices, float[] normals, long timestamp);

	private static native void touchesEnded(long recognizer, float[] vertices, float[] normals, long timestamp);

	private static native void touchesMoved(long recognizer, float[] vertices, float[] normals, long timestamp);

	private static native void touchesCancelled(long recognizer, float[] vertices, float[] normals,
			long timestamp);

	static native void redraw(long viewProxy, long handler);

	private class KDRenderer implements GLSurfaceView.Renderer {
		@Override
		public void onDrawFrame(GL10 gl) {
			// Runs on the GL thread. active is set even for frames drawn without a request, and
			// this arms later requestRedrawAndWait calls to block.
			synchronized (lock) {
				active = true;
				if (redrawRequired) {
					// The GL thread is registered as main only around the native redraw call.
					CoreApplication.registerCurrentThreadAsMain();
					redraw(viewProxy, redrawHandler);
					CoreApplication.unregisterCurrentThreadAsMain();

					redrawRequired = false;
					// Wakes the thread blocked in requestRedrawAndWait once the frame is drawn.
					lock.notify();
				}
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {

		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			synchronized (lock) {
				KDSurfaceView.this.surfaceCreated = true;
			}
		}
	}
}
