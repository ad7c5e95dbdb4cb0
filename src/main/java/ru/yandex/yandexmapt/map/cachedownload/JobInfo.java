package ru.yandex.yandexmapt.map.cachedownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

/**
 * State of one active job (one datasource of one map), as the native manager reports it in its
 * active-jobs buffer and as the service passes it to its clients.
 */
public final class JobInfo implements Parcelable {

    /**
     * Rebuilds a JobInfo from the Parcel form written by writeToParcel.
     */
    public static final Parcelable.Creator<JobInfo> CREATOR = new Parcelable.Creator<JobInfo>() {
        @Override
        public JobInfo createFromParcel(Parcel source) {
            return new JobInfo(source);
        }

        @Override
        public JobInfo[] newArray(int size) {
            return new JobInfo[size];
        }
    };

    public final int state;
    public final int mapId;
    public final int dataId;
    public final long downloadedBytes;
    public final long totalBytes;

    /** Reads one record: three ints (state, mapId, dataId), then two longs (downloaded, total). */
    public JobInfo(ByteBuffer buffer) {
        this.state = buffer.getInt();
        this.mapId = buffer.getInt();
        this.dataId = buffer.getInt();
        // Each record takes 28 bytes: three 4-byte ints, then two 8-byte longs. The buffer
        // position moves past it, so the next record reads from there.
        this.downloadedBytes = buffer.getLong();
        this.totalBytes = buffer.getLong();
    }

    /**
     * Reads in the same order writeToParcel writes. A field added to one must be added to the
     * other at the same step.
     */
    public JobInfo(Parcel source) {
        this.state = source.readInt();
        this.mapId = source.readInt();
        this.dataId = source.readInt();
        this.downloadedBytes = source.readLong();
        this.totalBytes = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeInt(mapId);
        dest.writeInt(dataId);
        dest.writeLong(downloadedBytes);
        dest.writeLong(totalBytes);
    }
}
