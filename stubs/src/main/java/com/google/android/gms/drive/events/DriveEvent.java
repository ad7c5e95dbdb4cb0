package com.google.android.gms.drive.events;

/**
 * Stand-in for the play-services client class com.google.android.gms.drive.events.DriveEvent: only
 * the members the unnamed/ files call.
 */
public interface DriveEvent {
    int getType();
}
