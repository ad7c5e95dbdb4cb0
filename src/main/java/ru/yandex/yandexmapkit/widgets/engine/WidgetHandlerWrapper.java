/*
 * Bridges raw ByteBuffer payloads to a WidgetHandler: each callback wraps the buffer in a
 * NativeParcel, decodes the expected object and forwards it. WidgetManager hands this wrapper to
 * the native side at init and calls close on stop. After close the handler is null, so decoded
 * results are dropped and only logged. The two layer callbacks catch InvalidTypeException and
 * report it through onError; the config and description callbacks catch nothing around decoding.
 */
package ru.yandex.yandexmapkit.widgets.engine;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import unnamed.GridWidget;
import unnamed.InvalidTypeException;
import unnamed.NativeParcel;
import unnamed.WidgetEntry;
import unnamed.WidgetPayload;

public class WidgetHandlerWrapper {

	private static final String LOG_TAG = "Widgets";
	/**
	 * Null after close; every forwarding call checks it first.
	 */
	private WidgetHandler handler;

	public WidgetHandlerWrapper(WidgetHandler handler) {
		this.handler = handler;

		Log.d(LOG_TAG, "WidgetHandlerWrapper: new " + this);
	}

	/**
	 * Detaches the handler. The wrapper can still receive payloads afterwards, which are then
	 * decoded and only logged.
	 */
	public void close() {
		Log.d(LOG_TAG, "WidgetHandlerWrapper: close " + this);

		handler = null;
	}

	/**
	 * Payload holds a WidgetEntry followed by a state tag string. The tag is read only after the
	 * entry decodes, because it follows the entry in the buffer.
	 */
	@SuppressWarnings({"unused"})
	public void onLayerObtained(ByteBuffer nativePayload) {
		Log.d(LOG_TAG, "onLayerObtained()[]");
		NativeParcel nativeParcel = new NativeParcel(nativePayload);

		WidgetEntry entry;
		try {
			entry = nativeParcel.readParcelable(WidgetEntry.CREATOR);
		} catch (InvalidTypeException e) {
			Log.e(LOG_TAG, "onLayerObtained()[could not deserialize layer]", e);
			if (handler != null) {
				handler.onError();
			}
			return;
		}

		String tag = nativeParcel.readString();

		if (handler != null) {
			handler.onLayerObtained(entry, tag);
		} else {
			Log.e(LOG_TAG, "onLayerObtained handler == null");
		}
	}

	public void onError() {
	}

	/**
	 * Same layout as onLayerObtained but decodes a GridWidget. If the grid cannot be decoded,
	 * onError is called and the tag is never read.
	 */
	public void onPublicTransportLayerObtained(ByteBuffer nativePayload) {
		Log.d(LOG_TAG, "onPublicTransportLayerObtained()[]");
		NativeParcel nativeParcel = new NativeParcel(nativePayload);
		GridWidget entry;
		try {
			entry = nativeParcel.readParcelable(GridWidget.CREATOR);
		} catch (InvalidTypeException e) {
			Log.e(LOG_TAG, "onPublicTransportLayerObtained()[could not deserialize layer]", e);
			if (handler != null) {
				handler.onError();
			}
			return;
		}
		String tag = nativeParcel.readString();
		if (handler != null) {
			handler.onPublicTransportLayerObtained(entry, tag);
		} else {
			Log.e(LOG_TAG, "onPublicTransportLayerObtained handler == null");
		}
	}
	
	/**
	 * Payload is a single WidgetPayload, which is decoded and forwarded to onConfigObtained.
	 */
	public void onConfigObtained(ByteBuffer nativePayload) {
		NativeParcel parcel = new NativeParcel(nativePayload);
		WidgetPayload widgetPayload = parcel.readParcelable(WidgetPayload.CREATOR);
		
		if (handler != null) {
			handler.onConfigObtained(widgetPayload);
		}else {
			Log.e(LOG_TAG, "onConfigObtained handler == null");
		}
	}
	
	/**
	 * Payload is a single WidgetXml in native layout, decoded by its NativeParcel constructor.
	 */
	public void onDescriptionObtained(ByteBuffer nativePayload) {
		NativeParcel parcel = new NativeParcel(nativePayload);
		WidgetXml widgetDescr = new WidgetXml(parcel);
		
		if (handler != null) {
			handler.onDescriptionObtained(widgetDescr);
		}else{
			Log.e(LOG_TAG, "onDescriptionObtained handler == null");
		}
	}

	/**
	 * Payload is a list of WidgetXml decoded with NATIVE_CREATOR; the list goes to the handler as
	 * is.
	 */
	public void onDescriptionsObtained(ByteBuffer nativePayload) {
		NativeParcel parcel = new NativeParcel(nativePayload);
		ArrayList<WidgetXml> widgetDescrs = parcel.readParcelableList(WidgetXml.NATIVE_CREATOR);
		
		if (handler != null) {
			handler.onDescriptionsObtained(widgetDescrs);
		} else {
			Log.e(LOG_TAG, "onDescriptionsObtained: handler == null");
		}
	}
	
	/**
	 * Same list layout as onDescriptionsObtained, forwarded to the custom descriptions callback
	 * instead.
	 */
	public void onCustomDescriptionsObtained(ByteBuffer nativePayload){
		NativeParcel parcel = new NativeParcel(nativePayload);
		ArrayList<WidgetXml> widgetDescrs = parcel.readParcelableList(WidgetXml.NATIVE_CREATOR);
		
		if (handler != null) {
			handler.onCustomDescriptionsObtained(widgetDescrs);
		} else {
			Log.e(LOG_TAG, "onDescriptionsObtained: handler == null");
		}
	}
	
}
