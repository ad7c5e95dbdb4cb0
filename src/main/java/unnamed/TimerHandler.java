/*
 * Delivers delayed timer messages to the WidgetController on the handler's looper thread. A
 * MSG_TIMER message carries the TextBlock to refresh in obj. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
	public static final int	MSG_TIMER	= 1;
	
	final WidgetController controller;

	TimerHandler(WidgetController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_TIMER:
			TextBlock tb = (TextBlock)msg.obj;
			controller.onTimerUpdated(tb);
			break;
		}
		
	}
}
