/*
 * Combines a Source with an int type and a text, and can be built from a NativeParcel or an
 * Android Parcel. In the native stream the nested Source is read through Source.READER, followed
 * by the type and then the text. In the Android format the Source is a nested parcelable, the type
 * is a plain int, and the text carries a 1/0 presence flag. writeToParcel writes exactly that
 * order, so it and the Parcel constructor must change together.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

/** Ссылка. */
public class SourceLink implements Parcelable {
  /**
   * Named values for type; neither constructor checks the int it reads against these constants.
   */
  public static final int TYPE_PRIMARY = 0;
  public static final int TYPE_SECONDARY = 1;
  public static final int TYPE_TERTIARY = 2;

  private final Source source;
  private final int type;
  private final String text;

  public static final NativeCreator<SourceLink> READER = new NativeCreator<SourceLink>() {

    @Override
    public SourceLink createFromNativeParcel(NativeParcel source) {
      return new SourceLink(source);
    }
  };

  public SourceLink(NativeParcel source) {
    this.source = source.readObject(Source.READER);
    type = source.readInt();
    text = source.readString();
  }

  public SourceLink(Parcel source) {
    // The nested Source comes first and is read with Source's class loader, matching
    // writeParcelable in writeToParcel.
    this.source = source.readParcelable(Source.class.getClassLoader());
    type = source.readInt();
    // Only text has a null flag; type is always written, and source is handled by writeParcelable
    // itself.
    if (source.readInt() != 0) {
      text = source.readString();
    } else {
      text = null;
    }
  }

  public Source getSource() {
    return source;
  }

  public int getType() {
    return type;
  }

  public String getText() {
    return text;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(source, flags);
    dest.writeInt(type);

    if (text != null) {
      dest.writeInt(1);
      dest.writeString(text);
    } else {
      dest.writeInt(0);
    }
  }

  public static final Parcelable.Creator<SourceLink> CREATOR = new Parcelable.Creator<SourceLink>() {
    public SourceLink createFromParcel(Parcel in) {
      return new SourceLink(in);
    }

    public SourceLink[] newArray(int size) {
      return new SourceLink[size];
    }
  };
}
