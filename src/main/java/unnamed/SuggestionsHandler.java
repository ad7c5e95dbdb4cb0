/*
 * Restarts the adapter's loader for each message, using what as the loader id and the Bundle in
 * obj as its arguments.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SuggestionsHandler extends Handler {
	final SuggestionsAdapter adapter;

	SuggestionsHandler(SuggestionsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		Bundle b = (Bundle) msg.obj;
		adapter.loaderManager.restartLoader(msg.what, b, adapter);
	}
}
