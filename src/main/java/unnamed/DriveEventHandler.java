/*
 * Delivers Drive events to listeners on the thread of the given Looper. dispatchEvent packs the
 * listener and the event into a message with what 1, and handleMessage unpacks it and calls the
 * listener method that matches the event's type.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.google.android.gms.drive.events.ChangeEvent;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.DriveEvent;
import com.google.android.gms.drive.internal.y$1;

public class DriveEventHandler extends Handler {
    private final Context context;

    private DriveEventHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    public DriveEventHandler(Looper looper, Context context, y$1 marker) {
        this(looper, context);
    }

    public void dispatchEvent(EventListener listener, DriveEvent event) {
        // Posting the message instead of calling the listener directly moves the callback onto the
        // Looper's thread.
        sendMessage(obtainMessage(1, new Pair(listener, event)));
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                // logWithContext attaches a new Throwable, which holds the stack at this point.
                DriveLog.logWithContext(this.context, "EventCallback", "Don't know how to handle this event");
                break;

            case 1:
                Pair pair = (Pair)message.obj;
                EventListener eventListener = (EventListener)pair.first;
                DriveEvent driveEvent = (DriveEvent)pair.second;
                // Type 1 events are cast to ChangeEvent and type 2 to CompletionEvent, so the
                // listener must match the type of event it receives.
                switch (driveEvent.getType()) {
                    default:
                        DriveLog.logDebug("EventCallback", "Unexpected event: " + driveEvent);
                        break;

                    case 1:
                        // A listener for a change event that isn't a ChangeListener is treated as
                        // a ChangeEventCallback; the return here skips that second call.
                        if (eventListener instanceof ChangeListener) {
                            ((ChangeListener)eventListener).onChange((ChangeEvent)driveEvent);
                            return;
                        }

                        ((ChangeEventCallback)eventListener).onChange((ChangeEvent)driveEvent);
                        break;

                    case 2:
                        ((CompletionListener)eventListener).onCompletion((CompletionEvent)driveEvent);
                        break;
                }

                break;
        }
    }
}
