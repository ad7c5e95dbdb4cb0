/*
 * Holds a widget's metadata (versions, author, id, name, description, changelog, hidden flag)
 * together with the WidgetInfo that locates it. One constructor reads an Android Parcel and the
 * other a NativeParcel; both read the WidgetInfo first and the remaining fields in the same order.
 * startVisualAction is the only mutable field and is not serialized.
 */
package ru.yandex.yandexmapkit.widgets.engine;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

public class WidgetXml implements Parcelable {

	private final int widgetVersion;
	private final int apiVersion;
	private final String author;
	private final String widgetId;
	private final String name;
	private final String description;
	private final String changelog;
	private final boolean hidden;
	private final WidgetInfo widgetInfo;
	/**
	 * writeToParcel does not write this field, so an instance rebuilt from a Parcel always starts
	 * with false.
	 */
	private boolean startVisualAction = false;

	public WidgetXml(Parcel parcel) {
		// Passes WidgetInfo's class loader so the nested Parcelable can be resolved; the read
		// order must match writeToParcel.
		widgetInfo = parcel.readParcelable(WidgetInfo.class.getClassLoader());
		widgetVersion = parcel.readInt();
		apiVersion = parcel.readInt();
		author = parcel.readString();
		widgetId = parcel.readString();
		name = parcel.readString();
		description = parcel.readString();
		changelog = parcel.readString();
		// The Android form stores hidden as an int: 1 means true and any other value means false.
		hidden = parcel.readInt() == 1 ? true : false;
	}

	public WidgetXml(NativeParcel parcel) {
		widgetInfo = parcel.readParcelable(WidgetInfo.NATIVE_CREATOR);
		widgetVersion = parcel.readInt();
		apiVersion = parcel.readInt();
		author = parcel.readString();
		widgetId = parcel.readString();
		name = parcel.readString();
		description = parcel.readString();
		changelog = parcel.readString();
		// The native form stores hidden as a boolean rather than as an int.
		hidden = parcel.readBoolean();
	}

	public int getWidgetVersion() {
		return widgetVersion;
	}

	public int getApiVersion() {
		return apiVersion;
	}

	public String getAuthor() {
		return author;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getChangelog() {
		return changelog;
	}

	public boolean isHidden() {
		return hidden;
	}
	
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match the Parcel constructor, and hidden is written as 1 or 0.
		dest.writeParcelable(widgetInfo, 0);
		dest.writeInt(widgetVersion);
		dest.writeInt(apiVersion);
		dest.writeString(author);
		dest.writeString(widgetId);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(changelog);
		dest.writeInt(hidden ? 1 : 0);
	}

	public static final Parcelable.Creator<WidgetXml> CREATOR = new Parcelable.Creator<WidgetXml>() {

		@Override
		public WidgetXml createFromParcel(Parcel source) {
			return new WidgetXml(source);
		}

		@Override
		public WidgetXml[] newArray(int size) {
			return new WidgetXml[size];
		}

	};

	/**
	 * Used by WidgetHandlerWrapper to decode description lists from native payloads.
	 */
	public static final NativeCreator<WidgetXml> NATIVE_CREATOR = new NativeCreator<WidgetXml>() {

		@Override
		public WidgetXml createFromNativeParcel(NativeParcel parcel) {
			return new WidgetXml(parcel);
		}
		
	};

	public boolean isStartVisualAction() {
		return startVisualAction;
	}

	public void setStartVisualAction(boolean startVisualAction) {
		this.startVisualAction = startVisualAction;
	}
	
}
