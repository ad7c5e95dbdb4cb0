/*
 * Identifies a widget source by storage type, path and local styles URL, and serializes it to both
 * Android Parcels and NativeParcels. Java uses ZIP=0 and ASSETS=1, while native data uses the
 * CPP_STORING_TYPE codes with the numbers swapped, so the NativeParcel constructor translates on
 * read. For ASSETS, the public constructor turns the given name into a path under the widgets
 * folder. equals and hashCode compare the same three fields.
 */
package ru.yandex.yandexmapkit.widgets.engine;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import unnamed.NativeCreator;
import unnamed.NativeParcel;
import unnamed.NativeParcelable;

public class WidgetInfo implements Parcelable, NativeParcelable {
	private static final String LOG_TAG = "WidgetInfo";
	public static final int ZIP = 0;
	public static final int ASSETS = 1;
	public static final int CPP_STORING_TYPE_RES = 0;
	public static final int CPP_STORING_TYPE_ZIP = 1;

	private int type;
	private String path;
	private String localStylesUrl;
	
	private static String ASSETS_PATH = "widgets";
	private static String SLASH = "/";
	
	public WidgetInfo(String path, int type, String sLocalStylesUrl) {
		this.type = type;
		initPath(path);
		this.localStylesUrl = sLocalStylesUrl;
	}
	
	/**
	 * type must already be set when this runs. For example, ASSETS with path "traffic" gives
	 * "widgets/traffic/", and ZIP keeps the path unchanged. Any other type leaves path null.
	 */
	private void initPath(String path){
		switch (type) {
			case ZIP:
				this.path = path;
				break;
			case ASSETS:
				StringBuilder sb = new StringBuilder(ASSETS_PATH);
				sb.append(SLASH);
				sb.append(path);
				sb.append(SLASH);
				this.path = sb.toString();
				break;
		}
	}
	
	public String getPath() {
		return path;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int sType) {
		this.type = sType;
	}
	
	public void setLocalStylesUrl(String sLocalStylesUrl) {
		this.localStylesUrl = sLocalStylesUrl;
	}
	
	public String getLocalStylesUrl() {
		return localStylesUrl;
	}
	
	public static final NativeCreator<WidgetInfo> NATIVE_CREATOR = new NativeCreator<WidgetInfo>() {

		@Override
		public WidgetInfo createFromNativeParcel(NativeParcel parcel) {
			return new WidgetInfo(parcel);
		}
	};

	public WidgetInfo(NativeParcel parcel) {
		int nativeType = parcel.readInt();
		initType(nativeType);
		path = parcel.readString();
		localStylesUrl = parcel.readString();
	}

	/**
	 * Maps native codes: 0 becomes ASSETS (1) and 1 becomes ZIP (0). Any other value falls back to
	 * ASSETS and is logged; the assert stops execution only when assertions are enabled.
	 */
	private void initType(int nativeType) {
		switch (nativeType) {
			case CPP_STORING_TYPE_RES:
				this.type = ASSETS;
				break;
			case CPP_STORING_TYPE_ZIP:
				this.type = ZIP;
				break;
			default:
				this.type = ASSETS;
				assert false;
				Log.e(LOG_TAG, String.format("Unexpected type value: %d",
						nativeType));
		}
	}

	/**
	 * Writes type, path and styles URL in the order the NativeParcel constructor reads them.
	 */
	@Override
	public void writeToNativeParcel(NativeParcel parcel) {
		parcel.writeInt(type);
		parcel.writeString(path);
		parcel.writeString(localStylesUrl);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Android layout is path, type, styles URL, a different order from the native layout;
	 * CREATOR reads this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeInt(type);
		dest.writeString(localStylesUrl);
	}
	
	/**
	 * Combines styles URL, path and type with multiplier 31, treating null strings as 0, so equal
	 * objects get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((localStylesUrl == null) ? 0 : localStylesUrl.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WidgetInfo other = (WidgetInfo) obj;
		if (localStylesUrl == null) {
			if (other.localStylesUrl != null)
				return false;
		} else if (!localStylesUrl.equals(other.localStylesUrl))
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	public static final Parcelable.Creator<WidgetInfo> CREATOR = new Parcelable.Creator<WidgetInfo>() {

		@Override
		public WidgetInfo createFromParcel(Parcel source) {
			String path = source.readString();
			int type = source.readInt();
			// Built as ZIP so initPath stores the already-prefixed path unchanged; setType then
			// restores the real type without touching path.
			WidgetInfo info = new WidgetInfo(path, ZIP, source.readString());
			info.setType(type);
			return info;
		}

		@Override
		public WidgetInfo[] newArray(int size) {
			return new WidgetInfo[size];
		}
	};
}
