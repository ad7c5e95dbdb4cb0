/*
 * Carries one tile request or reply across processes as a Parcelable: four integer coordinates, a
 * check-only flag, a result code and an optional byte buffer. writeToParcel and readFromParcel
 * must keep the same field order, and CREATOR rebuilds instances through the Parcel constructor.
 */
package ru.yandex.yandexmapt.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public final  class TileData implements Parcelable
{
    public int x,y,z,layer;
    public boolean onlyCheck;
    public int result;
    public ByteBuffer buffer;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel ( Parcel out, int flags)
    {
        writeToParcel(out);
    }

    public static final Parcelable.Creator< TileData > CREATOR = new Parcelable.Creator< TileData >()
    {
        public TileData createFromParcel(Parcel in)
        {
            return new TileData(in);
        }

        public TileData[] newArray(int size)
        {
            return new TileData[size];
        }
    };

    public TileData(int x, int y, int z, int layer, boolean onlyCheck, int result, ByteBuffer buffer)
    {
        this.x=x;
        this.y=y;
        this.z=z;
        this.layer=layer;
        this.onlyCheck=onlyCheck;
        this.result=result;
        this.buffer=buffer;
    }

    TileData(Parcel in)
    {
        readFromParcel(in);
    }

    public void writeToParcel ( Parcel out )
    {
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(z);
        out.writeInt(layer);
        // Booleans travel as ints, and readFromParcel treats any positive value as true.
        out.writeInt(onlyCheck ? 1 : 0);
        out.writeInt(result);
        // A null buffer and a zero-capacity buffer both encode as length 0, and both read back as
        // null.
        if (buffer==null)
            out.writeInt(0);
        else
        {
            byte[] bytes=new byte[buffer.capacity()];
            // get reads from the current position, so the buffer must be at position 0 with
            // capacity bytes remaining; the call moves its position to the end.
            buffer.get(bytes);
            out.writeInt(buffer.capacity());
            out.writeByteArray(bytes);
        }
    }

    public void readFromParcel ( Parcel in )
    {
        x=in.readInt();
        y=in.readInt();
        z=in.readInt();
        layer=in.readInt();
        onlyCheck=in.readInt()>0;
        result=in.readInt();
        int cap=in.readInt();
        if (cap==0)
            buffer=null;
        else
        {
            byte[] bytes=new byte[cap];
            in.readByteArray(bytes);
            // Rebuilt as a direct buffer holding a copy of the bytes.
            buffer= ByteBuffer.allocateDirect(cap);
            buffer.put(bytes, 0, cap);
        }
    }

};
