package unnamed;

import com.google.android.gms.drive.events.ChangeEvent;

/**
 * Stand-in for the play-services client library's Drive change listener: only the members the
 * unnamed/ files call.
 */
public interface ChangeListener {
    void onChange(ChangeEvent event);
}
