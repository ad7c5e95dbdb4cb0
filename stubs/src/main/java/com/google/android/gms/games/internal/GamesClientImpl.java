package com.google.android.gms.games.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import unnamed.ComplexPayloadBuffer;
import unnamed.IntentApiListener;
import unnamed.RequestListener;
import unnamed.ResultCallbacks;
import unnamed.ServiceClient;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.internal.GamesClientImpl: only the members the unnamed/ files call.
 * It is the games client; the games service can't be had, so it is never connected (f() is false,
 * n() has no service), its intents are null and its counts 0, and the calls that would send a
 * request to the service and report to the callback send nothing. k() is its context.
 */
public class GamesClientImpl implements ServiceClient {
    private final Context context;

    /**
     * This stub is built from a context alone, whereas the play-services client also takes
     * connection settings and callbacks.
     */
    public GamesClientImpl(Context context) {
        this.context = context;
    }

    public static Room a(GamesClientImpl client, DataHolder holder) {
        return null;
    }

    public Context k() {
        return context;
    }

    public boolean f() {
        return false;
    }

    public Object n() {
        return null;
    }

    public Intent r() {
        return null;
    }

    public Intent u() {
        return null;
    }

    public Intent E() {
        return null;
    }

    public Intent a(String name) {
        return null;
    }

    public Intent a(String title, boolean allowAdd, boolean allowDelete, int maxSnapshots) {
        return null;
    }

    public Intent a(int type, byte[] payload, int lifetimeDays, Bitmap icon, String description) {
        return null;
    }

    public int F() {
        return 0;
    }

    public int G() {
        return 0;
    }

    public int H() {
        return 0;
    }

    public int I() {
        return 0;
    }

    public void d(int clientControl) {
    }

    public void a(IntentApiListener listener) {
    }

    public void v() {
    }

    public void a(RequestListener listener) {
    }

    public void y() {
    }

    public void a(Snapshot snapshot) {
    }

    public void a(ResultCallbacks callback, int option) {
    }

    public void a(ResultCallbacks callback, String name, boolean flag) {
    }

    public void a(ResultCallbacks callback, boolean enabled, Bundle extras) {
    }

    public void a(ResultCallbacks callback, Snapshot snapshot, SnapshotMetadataChange change) {
    }

    public void a(ResultCallbacks callback, ComplexPayloadBuffer buffer, int width, int height) {
    }

    public void a(ResultCallbacks callback, String name, long value, String extra) {
    }

    public void a(ResultCallbacks callback, int type, int status, int sort) {
    }

    public void a(ResultCallbacks callback, String account, String title, boolean enabled) {
    }

    public void a(ResultCallbacks callback, String first, String second, String[] ids) {
    }

    public void a(ResultCallbacks callback, String account, String name, int width, int height) {
    }

    public void a(ResultCallbacks callback, String title, String snapshotId,
            SnapshotMetadataChange change, SnapshotContents contents) {
    }

    public void a(ResultCallbacks callback, String name, int width, int height, int quality,
            boolean flag) {
    }

    public void a(ResultCallbacks callback, String name, String[] ids, int type, byte[] data,
            int length) {
    }

    public void a(ResultCallbacks callback, String first, String second, int firstInt,
            int secondInt, int thirdInt) {
    }

    public void a(ResultCallbacks callback, String account, String title, int width, int height,
            int quality, boolean enabled) {
    }

    public void b(ResultCallbacks callback, boolean flag) {
    }

    public void b(ResultCallbacks callback, String[] ids) {
    }

    public void b(ResultCallbacks callback, String name, boolean flag) {
    }

    public void b(ResultCallbacks callback, String name, int width, int height, int quality,
            boolean flag) {
    }

    public void b(ResultCallbacks callback, String account, String title, int width, int height,
            int quality, boolean enabled) {
    }

    public void c(ResultCallbacks callback, String[] ids) {
    }

    public void c(ResultCallbacks callback, String account, boolean enabled) {
    }

    public void c(ResultCallbacks callback, String snapshotId, String uniqueName, boolean flag) {
    }

    public void d(ResultCallbacks callback, String eventId, boolean enabled) {
    }

    public void e(ResultCallbacks callback) {
    }

    public void e(ResultCallbacks callback, boolean flag) {
    }

    public void e(ResultCallbacks callback, String name, int limit) {
    }

    public void f(ResultCallbacks callback) {
    }

    public void f(ResultCallbacks callback, String name, int value) {
    }

    public void h(ResultCallbacks callback, boolean enabled) {
    }

    public void j(ResultCallbacks callback, String snapshotId) {
    }

    public void o(ResultCallbacks callback, String name) {
    }

    public void q(ResultCallbacks callback, String eventId) {
    }
}
