/*
 * Holds an ordered list of Map entries that is either decoded from a count-prefixed ByteBuffer or
 * carried through a Parcel. The Parcel form mirrors the buffer form: an int count followed by that
 * many maps, written and read by the same pair of methods.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MapList
  implements Parcelable
{
  public static final Parcelable.Creator<MapList> CREATOR = new Parcelable.Creator()
  {
    @Override
    public Object createFromParcel(Parcel paramAnonymousParcel)
    {
      return createMapList(paramAnonymousParcel);
    }

    @Override
    public Object[] newArray(int paramAnonymousInt)
    {
      return newMapListArray(paramAnonymousInt);
    }

    public MapList createMapList(Parcel paramAnonymousParcel)
    {
      return new MapList(paramAnonymousParcel);
    }

    public MapList[] newMapListArray(int paramAnonymousInt)
    {
      return new MapList[paramAnonymousInt];
    }
  };
  public final List<Map> maps;

  public MapList(ByteBuffer paramByteBuffer)
  {
    this.maps = new ArrayList();
    // A null buffer yields an empty list instead of an exception.
    if (paramByteBuffer != null)
    {
      // A count of 3 makes three Map constructors run in turn, each consuming its own record from
      // the shared buffer position.
      int i = paramByteBuffer.getInt();
      for (int j = 0; j < i; j++)
        this.maps.add(new Map(paramByteBuffer));
    }
  }

  public MapList(Parcel paramParcel)
  {
    // Reads the count that writeToParcel writes first, then that many Map parcelables.
    int i = paramParcel.readInt();
    this.maps = new ArrayList(i);
    for (int j = 0; j < i; j++)
      this.maps.add((Map)paramParcel.readParcelable(Map.class.getClassLoader()));
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.maps.size());
    for (Map localMap : this.maps)
      paramParcel.writeParcelable(localMap, paramInt);
  }
}
