package com.google.android.gms.drive.events;

/**
 * Stand-in for the play-services client class com.google.android.gms.drive.events.ChangeEvent:
 * only the members the unnamed/ files call. Its event type is 1.
 */
public class ChangeEvent implements DriveEvent {

    @Override
    public int getType() {
        return 1;
    }
}
