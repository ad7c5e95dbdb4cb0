/*
 * Java side of a native widget loader. The constructor creates a native instance bound to a
 * WidgetHandlerWrapper, and each request method forwards its arguments plus that native handle.
 * The request methods return nothing; results arrive through the wrapper's callbacks. stop only
 * detaches the handler, and the native instance is released in finalize.
 */
package ru.yandex.yandexmapkit.widgets.engine;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import unnamed.NativeParcel;
import unnamed.TypedField;

public class WidgetManager implements IWidgetProvider {
	private static final String LOG_TAG = "WidgetProvider";

	/**
	 * Handle from nativeInit, passed to every native call until nativeClose in finalize.
	 */
	private long nativeHandle;
	private WidgetHandlerWrapper widgetHandler;

	public WidgetManager(WidgetHandler handler, float scaleFactor) {
		assert handler != null;
		// The wrapper must exist before nativeInit, because the native side receives it as its
		// callback target.
		widgetHandler = new WidgetHandlerWrapper(handler);
		nativeHandle = nativeInit(widgetHandler, scaleFactor);

		Log.d(LOG_TAG, String.format("WidgetManager()[scaleFactor: %f]",
				scaleFactor));
	}

	/**
	 * Closes the wrapper so later results are dropped. The native instance remains, and request
	 * calls made after this still reach it.
	 */
	public void stop() {
		widgetHandler.close();
		widgetHandler = null;
	}

	@Override
	public void requestWidgetDescription(WidgetInfo widgetInfo) {
		nativeRequestWidgetDescription(widgetInfo.getPath(), widgetInfo.getType(), widgetInfo.getLocalStylesUrl(), nativeHandle);
	}
	
	@Override
	public void requestConfig(WidgetInfo widgetInfo) {
		nativeRequestWidgetConfig(widgetInfo.getPath(), widgetInfo.getType(), widgetInfo.getLocalStylesUrl(), nativeHandle);
	}
	
	@Override
	public void requestLayer(WidgetInfo widgetInfo, TypedField state) {
		// The state is serialized into a NativeParcel and passed as a ByteBuffer alongside the
		// widget's path, type and styles URL.
		NativeParcel parcel = new NativeParcel();
		state.writeTo(parcel);

		nativeRequestWidgetLayer(widgetInfo.getPath(), widgetInfo.getType(), parcel.toByteBuffer(), widgetInfo.getLocalStylesUrl(), nativeHandle);
	}
	
	@Override
	public void requestWidgetDescriptions(ArrayList<WidgetInfo> widgetInfos) {
		// The whole list is serialized into one buffer, so the native side receives every
		// WidgetInfo in a single call.
		NativeParcel parcel = new NativeParcel();
		parcel.writeParcelableList(widgetInfos);
		
		nativeRequestWidgetDescriptions(parcel.toByteBuffer(), nativeHandle);
	}
	
	@Override
	public void requestCustomWidgetDescriptions() {
		nativeRequestCustomWidgetDescriptions(nativeHandle);
	}

	/**
	 * Releases the native instance when the object is collected; no other method here calls
	 * nativeClose.
	 */
	@Override
	public void finalize() {
		nativeClose(nativeHandle);
	}

	@Override
	public void cancelAll() {
		nativeCancelAll(nativeHandle);
	}

	/**********************
	 * Native functions
	 **********************/
	native private long nativeInit(WidgetHandlerWrapper widgetHandler,
			float scaleFactor);

	native private void nativeClose(long nativeHandle);
	native private void nativeCancelAll(long nativeHandle);

	native private void nativeRequestWidgetLayer(String path, int pathType,
			ByteBuffer nativeState, String stylesUrl, long nativeHandle);
	
	native private void nativeRequestWidgetDescription(String path, int type, String stylesUrl, long nativeHandle);
	
	native private void nativeRequestWidgetConfig(String path, int type, String stylesUrl, long nativeHandle);
	
	native private void nativeRequestWidgetDescriptions(ByteBuffer nativeWidgetInfos, long nativeHandle);
	
	native private void nativeRequestCustomWidgetDescriptions(long nativeHandle);

}
