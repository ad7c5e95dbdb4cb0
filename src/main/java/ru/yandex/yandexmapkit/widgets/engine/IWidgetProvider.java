/*
 * Requests widget layers, descriptions and configs by WidgetInfo, and cancels pending loads;
 * WidgetManager implements it, and results come back through a WidgetHandler.
 */
package ru.yandex.yandexmapkit.widgets.engine;

import java.util.ArrayList;

import unnamed.TypedField;

public interface IWidgetProvider {
	void requestLayer(WidgetInfo info, TypedField state);
	void requestWidgetDescription(WidgetInfo info);
	void requestWidgetDescriptions(ArrayList<WidgetInfo> widgetInfos);
	void requestCustomWidgetDescriptions();
	void requestConfig(WidgetInfo widgetInfo);
	/**
	 * Останавливает все загрузки
	 */
	void cancelAll();
}
