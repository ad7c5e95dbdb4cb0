/*
 * Holds one map entry (id, code, center coordinates, name, description and its datasources) that
 * can be decoded from a native ByteBuffer or moved through an Android Parcel. Both constructors
 * read the fields in the same order that writeToParcel writes them, so any change to one side must
 * be mirrored in the others. The ByteBuffer constructor reads from the buffer's current position
 * and leaves it just past this map, which lets MapList read maps back to back. Maps sort by name,
 * ignoring case.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import unnamed.BufferReader;

public final class Map
  implements Parcelable, Comparable
{
  /**
   * Android unparcels through this static CREATOR, and createFromParcel delegates to the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<Map> CREATOR = new Parcelable.Creator()
  {
    @Override
    public Object createFromParcel(Parcel paramAnonymousParcel)
    {
      return createMap(paramAnonymousParcel);
    }

    @Override
    public Object[] newArray(int paramAnonymousInt)
    {
      return newMapArray(paramAnonymousInt);
    }

    public Map createMap(Parcel paramAnonymousParcel)
    {
      return new Map(paramAnonymousParcel);
    }

    public Map[] newMapArray(int paramAnonymousInt)
    {
      return new Map[paramAnonymousInt];
    }
  };
  public final String code;
  public final float centerLat;
  public final float centerLon;
  public final List<Datasource> datasources;
  public final String description;
  public final int id;
  public final String name;

  @Override
  public int compareTo(Object paramObject)
  {
    // A non-Map argument fails with ClassCastException.
    return compareByName((Map)paramObject);
  }

  /**
   * Reads the native record: int id, string code, float lat, float lon, strings name and
   * description, an int count, then that many Datasource records; strings are read by
   * BufferReader.readString, and the buffer's byte order must already be set by the caller.
   */
  public Map(ByteBuffer paramByteBuffer)
  {
    this.id = paramByteBuffer.getInt();
    this.code = BufferReader.readString(paramByteBuffer);
    this.centerLat = paramByteBuffer.getFloat();
    this.centerLon = paramByteBuffer.getFloat();
    this.name = BufferReader.readString(paramByteBuffer);
    this.description = BufferReader.readString(paramByteBuffer);
    int i = paramByteBuffer.getInt();
    this.datasources = new ArrayList(i);
    for (int j = 0; j < i; j++)
      this.datasources.add(new Datasource(paramByteBuffer));
  }

  public Map(Parcel paramParcel)
  {
    this.id = paramParcel.readInt();
    this.code = paramParcel.readString();
    this.centerLat = paramParcel.readFloat();
    this.centerLon = paramParcel.readFloat();
    this.name = paramParcel.readString();
    this.description = paramParcel.readString();
    int i = paramParcel.readInt();
    this.datasources = new ArrayList(i);
    for (int j = 0; j < i; j++)
      this.datasources.add((Datasource)paramParcel.readParcelable(Datasource.class.getClassLoader()));
  }

  public int compareByName(Map paramMap)
  {
    // Case-insensitive, so "amsterdam" sorts before "Berlin" ('a' before 'b'); a null name on
    // either side throws NullPointerException.
    return this.name.compareToIgnoreCase(paramMap.name);
  }

  @Override
  public int describeContents()
  {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.id);
    paramParcel.writeString(this.code);
    paramParcel.writeFloat(this.centerLat);
    paramParcel.writeFloat(this.centerLon);
    paramParcel.writeString(this.name);
    paramParcel.writeString(this.description);
    paramParcel.writeInt(this.datasources.size());
    for (Datasource localDatasource : this.datasources)
      paramParcel.writeParcelable(localDatasource, paramInt);
  }
}
