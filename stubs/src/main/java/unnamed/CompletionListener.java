package unnamed;

import com.google.android.gms.drive.events.CompletionEvent;

/**
 * Stand-in for the play-services client library's Drive completion listener: only the members the
 * unnamed/ files call.
 */
public interface CompletionListener {
    void onCompletion(CompletionEvent event);
}
