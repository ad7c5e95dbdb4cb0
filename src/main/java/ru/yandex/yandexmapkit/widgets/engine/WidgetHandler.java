/*
 * Receives decoded results of widget requests: layers with their state tags, a public transport
 * grid, configs, single or batched descriptions, and an error signal. WidgetHandlerWrapper calls
 * it after decoding native payloads.
 */
package ru.yandex.yandexmapkit.widgets.engine;

import java.util.ArrayList;

import unnamed.GridWidget;
import unnamed.WidgetEntry;
import unnamed.WidgetPayload;

public interface WidgetHandler {
	void onLayerObtained(WidgetEntry entry, String stateTag);
	void onError();
	void onPublicTransportLayerObtained(GridWidget grid, String stateTag);
	
	void onDescriptionObtained(WidgetXml widgetDescription);
	void onConfigObtained(WidgetPayload widgetPayload);
	void onDescriptionsObtained(ArrayList<WidgetXml> widgetDescriptions);
	void onCustomDescriptionsObtained(ArrayList<WidgetXml> customDescriptions);
}
