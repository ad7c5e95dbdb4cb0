package com.google.android.gms.games.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import java.util.ArrayList;
import unnamed.GameRequestEntityCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.request.GameRequestEntity: only the members the unnamed/ files
 * call. Its fields are those that unnamed.GameRequestEntityCreator reads and writes.
 */
public class GameRequestEntity implements Parcelable {
    public static final Parcelable.Creator<GameRequestEntity> CREATOR =
            (Parcelable.Creator) new GameRequestEntityCreator();

    int versionCode;
    GameEntity game;
    PlayerEntity sender;
    byte[] data;
    String requestId;
    ArrayList recipients;
    int type;
    long creationTimestamp;
    long expirationTimestamp;
    Bundle recipientStatuses;
    int status;

    public GameRequestEntity(int versionCode, GameEntity game, PlayerEntity sender, byte[] data,
            String requestId, ArrayList recipients, int type, long creationTimestamp,
            long expirationTimestamp, Bundle recipientStatuses, int status) {
        this.versionCode = versionCode;
        this.game = game;
        this.sender = sender;
        this.data = data;
        this.requestId = requestId;
        this.recipients = recipients;
        this.type = type;
        this.creationTimestamp = creationTimestamp;
        this.expirationTimestamp = expirationTimestamp;
        this.recipientStatuses = recipientStatuses;
        this.status = status;
    }

    public GameEntity d() {
        return game;
    }

    public int a() {
        return versionCode;
    }

    public PlayerEntity e() {
        return sender;
    }

    public byte[] g() {
        return data;
    }

    public String c() {
        return requestId;
    }

    public ArrayList o() {
        return recipients;
    }

    public int j() {
        return type;
    }

    public long k() {
        return creationTimestamp;
    }

    public long l() {
        return expirationTimestamp;
    }

    public Bundle b() {
        return recipientStatuses;
    }

    public int m() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GameRequestEntityCreator.writeToParcel(this, dest, flags);
    }
}
