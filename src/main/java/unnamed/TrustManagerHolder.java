/*
 * Lazily creates one shared PinningTrustManager with double-checked locking; the volatile field
 * lets other threads see the fully built instance.
 */
package unnamed;

public class TrustManagerHolder {

	private static volatile PinningTrustManager instance = null;
	private static final Object LOCK = new Object();

	private TrustManagerHolder() {
		//do nothing
	}

	public static PinningTrustManager getInstance() {
		if(instance == null) {
			synchronized(LOCK) {
				if(instance == null) {
					instance = new PinningTrustManager();
				}
			}
		}

		return instance;
	}
}
