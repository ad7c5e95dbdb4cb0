package ru.yandex.yandexmapt.cachedownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import unnamed.BufferReader;

/**
 * One downloadable data set of a map (e.g. the tiles of one type), read from the native buffer
 * in the order of its fields, and written to a Parcel in the same order.
 */
public final class Datasource
  implements Parcelable
{
  public static final Parcelable.Creator<Datasource> CREATOR = new Parcelable.Creator<Datasource>()
  {
    @Override
    public Datasource createFromParcel(Parcel paramAnonymousParcel)
    {
      return new Datasource(paramAnonymousParcel);
    }

    @Override
    public Datasource[] newArray(int paramAnonymousInt)
    {
      return new Datasource[paramAnonymousInt];
    }
  };
  public final int id;
  public final String name;
  public final long size;
  public final long downloadSize;
  public final int version;
  public final String typeName;
  public final String info;
  public final long extractedSize;
  /** Release date as the server sends it; the download screen rewrites it in the user's format. */
  public String date;

  /**
   * The fields are read in the native record's order: int id, string name, long size, long
   * download size, int version, strings type name and info, long extracted size, string date.
   * Relative gets leave the buffer at the next record.
   */
  public Datasource(ByteBuffer paramByteBuffer)
  {
    this.id = paramByteBuffer.getInt();
    this.name = BufferReader.readString(paramByteBuffer);
    this.size = paramByteBuffer.getLong();
    this.downloadSize = paramByteBuffer.getLong();
    this.version = paramByteBuffer.getInt();
    this.typeName = BufferReader.readString(paramByteBuffer);
    this.info = BufferReader.readString(paramByteBuffer);
    this.extractedSize = paramByteBuffer.getLong();
    this.date = BufferReader.readString(paramByteBuffer);
  }

  /**
   * Reads the fields in the same order writeToParcel writes them. Adding a field means changing
   * both, in the same place.
   */
  public Datasource(Parcel paramParcel)
  {
    this.id = paramParcel.readInt();
    this.name = paramParcel.readString();
    this.size = paramParcel.readLong();
    this.downloadSize = paramParcel.readLong();
    this.version = paramParcel.readInt();
    this.typeName = paramParcel.readString();
    this.info = paramParcel.readString();
    this.extractedSize = paramParcel.readLong();
    this.date = paramParcel.readString();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.id);
    paramParcel.writeString(this.name);
    paramParcel.writeLong(this.size);
    paramParcel.writeLong(this.downloadSize);
    paramParcel.writeInt(this.version);
    paramParcel.writeString(this.typeName);
    paramParcel.writeString(this.info);
    paramParcel.writeLong(this.extractedSize);
    paramParcel.writeString(this.date);
  }
}
