package unnamed;

import ru.yandex.core.KDView;

/**
 * Releases a view's native gesture recognizer and view proxy on the main thread.
 */
public class ViewProxyReleaser implements Runnable {
	private final long gestureRecognizer;
	private final long viewProxy;

	public ViewProxyReleaser(long gestureRecognizer, long viewProxy) {
		this.gestureRecognizer = gestureRecognizer;
		this.viewProxy = viewProxy;
	}

	@Override
	public void run() {
		// Zero marks a handle that does not exist; each is released on its own, recognizers before
		// the proxy.
		if (gestureRecognizer != 0) {
			KDView.shutdownGestureRecognizers(gestureRecognizer);
		}
		if (viewProxy != 0) {
			KDView.hideViewProxy(viewProxy);
		}
	}
}
