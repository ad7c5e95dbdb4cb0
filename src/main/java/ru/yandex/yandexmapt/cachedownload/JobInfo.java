package ru.yandex.yandexmapt.cachedownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

/**
 * State of one active job (one datasource of one map), as this package's Manager reads it from the
 * native active-jobs buffer and as the service passes it to its clients.
 */
public final class JobInfo implements Parcelable {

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
    public final int datasourceId;
    public final long bytesDone;
    public final long bytesTotal;

    /** Reads one record: three ints (state, mapId, datasourceId), then two longs (done, total). */
    public JobInfo(ByteBuffer buffer) {
        // Relative gets advance the buffer, so repeated calls read consecutive records. Each
        // record is 28 bytes (3 × 4 + 2 × 8), in the buffer's byte order.
        this.state = buffer.getInt();
        this.mapId = buffer.getInt();
        this.datasourceId = buffer.getInt();
        this.bytesDone = buffer.getLong();
        this.bytesTotal = buffer.getLong();
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A change to one must be made to the
     * other.
     */
    public JobInfo(Parcel source) {
        this.state = source.readInt();
        this.mapId = source.readInt();
        this.datasourceId = source.readInt();
        this.bytesDone = source.readLong();
        this.bytesTotal = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeInt(mapId);
        dest.writeInt(datasourceId);
        dest.writeLong(bytesDone);
        dest.writeLong(bytesTotal);
    }
}
