package com.google.android.gms.drive.events;

/**
 * Stand-in for the play-services client class com.google.android.gms.drive.events.CompletionEvent:
 * only the members the unnamed/ files call. Its event type is 2.
 */
public class CompletionEvent implements DriveEvent {

    @Override
    public int getType() {
        return 2;
    }
}
