/*
 * Runs one widget on the map. The constructor replays the widget's stored entries into a
 * WidgetParams. addLayer and addVehiclesLayer keep one overlay per section in layerOverlays.
 * updateLayers schedules refresh timers for text blocks whose line end is 1 and starts the actions
 * listed in blocks whose line end is 2. Each timer tick prepares a request from the params,
 * updates the sections the block lists, and reschedules itself through TimerHandler. destroy sets
 * stopped, which ends those chains, removes every layer overlay and drops the map host.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.widgets.engine.WidgetInfo;
import ru.yandex.yandexmapkit.widgets.engine.WidgetXml;

public class WidgetController {
	public static final String	PATH_KEY	= "widget.path";

	/**
	 * Non-final static separator used by joinKey, getKeyPrefix and splitKey.
	 */
	public static String KEY_SEPARATOR = ".";
	private boolean	hidden;
	/**
	 * Set only by destroy; a pending tick checks it before touching mapHost.
	 */
	private boolean	stopped					= false;

	private Map<WidgetSection, WidgetLayer> layerOverlays;
	private WidgetOverlay mapHost;
	private OverlayManager overlayManager;

	private WidgetParams widgetParams;
	private WidgetXml widgetXml;

	private WidgetPayload widgetModel;

	private TimerHandler timerHandler;

	public WidgetController(final WidgetOverlay mapHost, WidgetXml widgetXml, WidgetPayload widgetModel0) {
		this.mapHost = mapHost;
		timerHandler = new TimerHandler(this);
		this.widgetXml = widgetXml;
		widgetModel = widgetModel0;
		layerOverlays = new HashMap<WidgetSection, WidgetLayer>();
		overlayManager = mapHost.getMapController().getOverlayManager();
		widgetParams = new WidgetParams(mapHost.getMapController().getContext());
		// This is done to support saved preferences
		for(KeyValueEntry e : widgetModel0.getEntries()) {
			widgetParams.setParam(e.getKey(), e.getValue(), e.isEnabled(),  widgetXml.getWidgetId());
		}
	}

	public void addVehiclesLayer(WidgetSection section, GridWidget object) {
		Log.d("Widgets", "addVehiclesLayer: "+section.getTitle() + " "+section.getValue().getText());
		// The section is the map key, so a repeated call reuses and updates its overlay instead of
		// adding a second one.
		WidgetLayer overlay = layerOverlays.get(section);
		if (overlay == null) {
			overlay = new VehiclesOverlay(mapHost, section.getZIndex());
			layerOverlays.put(section, overlay);
			overlayManager.addOverlay(overlay);
		}
		// Always refreshes the overlay's content and zoom range, whether or not the overlay was
		// just created.
		overlay.setLayer(object, section.getMinZoom(), section.getMaxZoom(), section.getValue().isPlain());
	}

	public void addLayer(WidgetSection section, WidgetEntry widgetObject) {
		Log.d("Widgets", "addLayer: "+section.getTitle() + " "+section.getValue().getText() + " " + section);
		WidgetLayer overlay = layerOverlays.get(section);
		if (overlay == null) {
			overlay = new BalloonLayer(mapHost, section.getZIndex());
			layerOverlays.put(section, overlay);
			overlayManager.addOverlay(overlay);
		}
		overlay.setLayer(widgetObject, section.getMinZoom(), section.getMaxZoom(), section.getValue().isPlain());
	}

	public void updateLayers(final boolean all) {
		// Blocks with line end 1 are timers. Each call posts a new delayed message per block and
		// leaves earlier pending ones in place.
		for(TextBlock tb : widgetModel.getTextBlocks()) {
			if (tb.getLineEnd() == 1) {
				startTimer(tb);
			}
		}
		for(TextBlock tb : widgetModel.getTextBlocks()) {
			if (tb.getLineEnd() == 2) {
				// Update layers in text statement order
				Iterable<String> keys = tb.getLines();
				for(String key : keys) {
					WidgetSection kv = widgetModel.findElement(key);
					// Keys with no matching section are skipped.
					if (kv != null)
						mapHost.onStartAction(this, kv, all);
				}
			}
		}
	}

	/**
	 * True as soon as any section listed in a line-end-2 block has priority 1 or 2. Unknown keys
	 * are skipped.
	 */
	public boolean hasActiveLayers() {
		for(TextBlock tb : widgetModel.getTextBlocks()) {
			if (tb.getLineEnd() == 2) {
				Iterable<String> keys = tb.getLines();
				for(String key : keys) {
					WidgetSection kv = widgetModel.findElement(key);
					if (kv == null)
						continue;
					int pi = kv.getPriority();
					if (pi == 1 || pi == 2)
						return true;
				}
			}
		}
		return false;
	}

	public void onTimerUpdated(TextBlock tb) {
		Log.d("Widgets", "onTimerUpdated: "+tb);
		// After destroy the tick does nothing and is not rescheduled, so the chain ends.
		if(!stopped) {
			// Fetch actions by their unique keys and start update
			mapHost.prepareRequest(getParams());
			for (String key : tb.getLines()) {
				WidgetSection kv = widgetModel.findElement(key);
				if (kv != null) 
					mapHost.updateAction(this, kv, true);
			}
			// Rescheduled after the updates, so the period runs from the end of each tick.
			startTimer(tb);
		}
	}

	private void startTimer(TextBlock tb) {
		int tstart = tb.getLineStart();
		Log.d("Widgets", "startTimer: "+tb+" "+tstart);
		// The line start is a delay in seconds: 30 gives 30000 ms. A value of 0 makes the message
		// fire at once.
		timerHandler.sendMessageDelayed(timerHandler.obtainMessage(TimerHandler.MSG_TIMER, tb), tstart * 1000);
	}

	public WidgetInfo getWidgetInfo() {
		return widgetXml.getWidgetInfo();
	}

	public String getName() {
		return widgetXml.getName();
	}

	public String getWidgetId() {
		return widgetXml.getWidgetId();
	}

	public int getType3() {
		return widgetXml.getWidgetInfo().getType();
	}

	public String getPath2() {
		return widgetXml.getWidgetInfo().getPath();
	}

	public WidgetPayload getWidgetModel() {
		return widgetModel;
	}

	public boolean isHidden() {
		return widgetXml.isHidden();
	}

	/**
	 * Ticks already queued are still delivered, but stopped makes them return without work.
	 */
	public void destroy() {
		stopped = true;
		for(Overlay overlay : layerOverlays.values()) {
			overlay.setVisible(false);
			overlayManager.removeOverlay(overlay);
		}
		mapHost = null;
		layerOverlays.clear();
	}

	public WidgetParams getParams() {
		return widgetParams;
	}

	public WidgetLayer getLayerOverlay(WidgetSection wk) {
		return layerOverlays.get(wk);
	}
	
	public Collection<WidgetLayer> getLayerOverlays() {
		return layerOverlays.values();
	}

	/**
	 * joinKey("action", "x") gives "action.x".
	 */
	public static String joinKey(final String key, final String key2) {
		return key+KEY_SEPARATOR+key2;
	}

	/**
	 * Returns the first two dot-separated parts: "action.x.y" gives "action.x". A non-null key
	 * with no dot makes k[1] out of range and throws ArrayIndexOutOfBoundsException.
	 */
	public static String getKeyPrefix(final String key0) {
		if (key0 != null) {
			String[] k = key0.split("\\.");
			return k[0] + KEY_SEPARATOR + k[1];
		} else
			return null;
	}
	
	
	/**
	 * "action.x.y" has prefix "action.x" (8 chars); its length 10 is above 8 + 1, so it gives
	 * {"action.x", "y"}. "action.x" and "action.x." give null because nothing follows the
	 * separator.
	 */
	public static String[] splitKey(String key0) {
		String prefix = getKeyPrefix(key0);
		return (key0 == null || prefix == null ||  key0.length() <= prefix.length() +KEY_SEPARATOR.length())
				? null
				: new String[]{prefix, key0.substring(prefix.length() + KEY_SEPARATOR.length())};
	}
}
