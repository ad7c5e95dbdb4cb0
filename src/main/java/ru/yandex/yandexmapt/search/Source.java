/*
 * Holds a title and a URL that are read from a NativeParcel or from an Android Parcel, and written
 * back to an Android Parcel. The Android Parcel format puts an int flag before each string: 1 when
 * the string is present and 0 when it is null. The Parcel constructor and writeToParcel must
 * therefore keep the same field order, title then url.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

public class Source implements Parcelable {
  public static final NativeCreator<Source> READER = new NativeCreator<Source>() {

    @Override
    public Source createFromNativeParcel(NativeParcel source) {
      return new Source(source);
    }
  };
  private final String title;
  private final String url;

  /**
   * Reads both strings directly, title first, with no presence flags, so the native stream has a
   * different layout from the Android Parcel.
   */
  public Source(NativeParcel source) {
    title = source.readString();
    url = source.readString();
  }

  public Source(Parcel source) {
    // A flag of 0 means writeToParcel found the title null, and no string follows.
    if (source.readInt() != 0) {
      title = source.readString();
    } else {
      title = null;
    }
    if (source.readInt() != 0) {
      url = source.readString();
    } else {
      url = null;
    }
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (title != null) {
      dest.writeInt(1);
      dest.writeString(title);
    } else {
      dest.writeInt(0);
    }

    if (url != null) {
      dest.writeInt(1);
      dest.writeString(url);
    } else {
      dest.writeInt(0);
    }
  }

  /**
   * Rebuilds instances through the Parcel constructor, which mirrors writeToParcel.
   */
  public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
    public Source createFromParcel(Parcel in) {
      return new Source(in);
    }

    public Source[] newArray(int size) {
      return new Source[size];
    }
  };
}
