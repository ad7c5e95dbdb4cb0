/*
 * Owns one native view proxy, a gesture recognizer handle and the KDSurfaceView that draws for
 * them, all created in init from the subclass's type and config codes. A static map from proxy
 * handle to weak reference lets static callbacks find the live view by handle. A lookup that finds
 * no view drops the stale entry. isPaused makes pause and resume idempotent. The native handles
 * are released only once, by onDestroy or else by finalize.
 */
package ru.yandex.core;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import unnamed.ViewProxyReleaser;

public abstract class KDView extends RelativeLayout {

	/**
	 * Weak references don't keep views alive. Entries are removed in onDestroy or when a lookup
	 * finds the view gone.
	 */
	public static final LongSparseArray<WeakReference<KDView>> runningKDViews = new LongSparseArray<WeakReference<KDView>>();
	private KDSurfaceView surface;
	private long viewProxy = 0;
	private boolean isPaused = true;
	private long gestureRecognizer = 0;

	/**
	 * These are static, so the values set by the most recently created view serve all views.
	 */
	private static int displayWidth;
	private static int displayHeight;
	private static int barSize;

	public KDView(final Context context) {
		super(context);
		init(context);
	}

	public KDView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KDView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public static native void hideViewProxy(long viewProxy);

	private static native long initGestureRecognizers(long viewProxy, int config);

	private static native long showViewProxy(int type);

	public static native void shutdownGestureRecognizers(long gestureRecognizer);

	protected long getViewProxy() {
		return viewProxy;
	}

	public KDSurfaceView getSurfaceView() {
		return surface;
	}

	private void init(final Context context) {
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager mgr = (WindowManager) CoreApplication.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		mgr.getDefaultDisplay().getMetrics(metrics);
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;

		// Converts 25 dp to pixels for query code 6; for example, 320 dpi gives 25*320/160 = 50.
		barSize = (int)Math.ceil(25 * metrics.densityDpi  / 160);

		// Order matters: the proxy handle is needed to create the recognizer, and the surface
		// needs both.
		viewProxy = showViewProxy(getViewProxyType());
		gestureRecognizer = initGestureRecognizers(viewProxy, getGestureDispatcherConfig());
		surface = new KDSurfaceView(context, viewProxy, gestureRecognizer);
		addView(surface);

		runningKDViews.put(viewProxy, new WeakReference<KDView>(this));
	}

	protected abstract int getViewProxyType();

	protected abstract int getGestureDispatcherConfig();

	public void onResume() {
		// isPaused starts true, so the first onResume resumes the surface and repeated calls do
		// nothing.
		if (isPaused) {
			isPaused = false;
			surface.onResume();
			CoreApplication.sendEvent(viewProxy, new int[]{118});
		}
	}

	public void onPause() {
		if (!isPaused) {
			isPaused = true;
			surface.onPause();
			CoreApplication.sendEvent(viewProxy, new int[]{117});
		}
	}

	public void onDestroy() {
		// Pauses first, then shuts down the recognizer and hides the proxy. Each handle is zeroed,
		// so a second onDestroy or finalize skips it.
		onPause();

		if (gestureRecognizer != 0) {
			shutdownGestureRecognizers(gestureRecognizer);
			gestureRecognizer = 0;
		}
		if (viewProxy != 0) {
			runningKDViews.remove(viewProxy);
			hideViewProxy(viewProxy);
			viewProxy = 0;
		}
	}

	void onMemoryWarning() {
		CoreApplication.sendEvent(viewProxy, new int[]{104});
	}

	public static KDView getKDViewByViewProxy(long viewProxy) {
		final WeakReference<KDView> ref = runningKDViews.get(viewProxy);
		return ref != null ? ref.get() : null;
	}

	private static void kdGFXSetRedrawHandler(final long viewProxy, final long handler) {
		final KDView window = getKDViewByViewProxy(viewProxy);
		if (window != null) {
			window.surface.setRedrawHandler(handler);
		} else {
			runningKDViews.remove(viewProxy);
		}
	}

	/**
	 * Codes 4, 5 and 6 return the static display size and bar size, and 3 returns 0. Other codes
	 * go to the surface, which answers 1 and 2 with its own size. An unknown proxy gives -1.
	 */
	private static int kdGFXQueryMainContextYAN(final long viewProxy, final int what) {
		switch (what) {
		case 4:
			return displayWidth;
		case 5:
			return displayHeight;
		case 6:
			return barSize;
		case 3:
			return 0;
		default:
			final KDView window = getKDViewByViewProxy(viewProxy);
			if (window != null) {
				return window.surface.getDisplaySize(what);
			} else {
				runningKDViews.remove(viewProxy);
				return -1;
			}
		}
	}

	/**
	 * Blocks the calling thread until the surface draws a frame, unless the surface is not active.
	 */
	private static void kdGFXRequestRedraw(final long viewProxy) {
		final KDView window = getKDViewByViewProxy(viewProxy);
		if (window != null) {
			window.surface.requestRedrawAndWait();
		} else {
			runningKDViews.remove(viewProxy);
		}
	}

	private static void onStopRequired(final long viewProxy) {
		final KDView kdView = getKDViewByViewProxy(viewProxy);
		if (kdView != null) {
			KDActivity activity = null;
			// Only a view whose context is a KDActivity can close its host. Otherwise the request
			// is logged and ignored.
			if (kdView.getContext() instanceof KDActivity) {
				activity = (KDActivity) kdView.getContext();
			}
			if (activity != null) {
				activity.onStopRequired();
			} else {
				Log.d("KDView", "KDView onStopRequired: cannot finish if not connected with KDActivity!");
			}
		} else {
			runningKDViews.remove(viewProxy);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Release native resources on the main thread if onDestroy was never called

		if (gestureRecognizer != 0 || viewProxy != 0) {
			// The handles are handed to the releaser and posted to the main thread's handler, then
			// zeroed here so they are not released twice.
			CoreApplication.getMainThreadHandler().post(new ViewProxyReleaser(gestureRecognizer, viewProxy));

			gestureRecognizer = 0;
			viewProxy = 0;
		}

		super.finalize();
	}
}
