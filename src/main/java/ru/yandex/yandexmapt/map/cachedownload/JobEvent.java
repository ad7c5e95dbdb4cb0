package ru.yandex.yandexmapt.map.cachedownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

/**
 * One change of a job (one datasource of one map), as the native manager reports it in its
 * job-events buffer and as the service passes it to its clients.
 */
public final class JobEvent implements Parcelable {

    public static final Parcelable.Creator<JobEvent> CREATOR = new Parcelable.Creator<JobEvent>() {
        @Override
        public JobEvent createFromParcel(Parcel source) {
            return new JobEvent(source);
        }

        @Override
        public JobEvent[] newArray(int size) {
            return new JobEvent[size];
        }
    };

    public final int type;
    public final int mapId;
    public final int dataId;
    public final long progressBytes;
    public final long totalBytes;

    /** Reads one record: three ints (type, mapId, dataId), then two longs (progress, total). */
    public JobEvent(ByteBuffer buffer) {
        // Relative gets advance the buffer, so repeated calls read consecutive records. Each
        // record is 28 bytes (3 × 4 + 2 × 8), in the buffer's byte order.
        this.type = buffer.getInt();
        this.mapId = buffer.getInt();
        this.dataId = buffer.getInt();
        this.progressBytes = buffer.getLong();
        this.totalBytes = buffer.getLong();
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A change to one must be made to the
     * other.
     */
    public JobEvent(Parcel source) {
        this.type = source.readInt();
        this.mapId = source.readInt();
        this.dataId = source.readInt();
        this.progressBytes = source.readLong();
        this.totalBytes = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(mapId);
        dest.writeInt(dataId);
        dest.writeLong(progressBytes);
        dest.writeLong(totalBytes);
    }
}
