package unnamed;

import android.content.Context;
import android.os.HandlerThread;

import ru.yandex.yandexmapt.cachedownload.Manager;
import ru.yandex.yandexmapt.cachedownload.RemoteService;

/**
 * The downloads of the older offline-map service under one key (map-list version, language, HD):
 * a native Manager made from the binder's map-list config, whose events go to the binder, and the
 * notifications of its jobs, handled on the binder's IPC thread and opening the screen that the
 * gate names.
 */
public class RegionDownloadJob {
	private final Manager controller;

	private final CacheNotificationController notifications;

	public RegionDownloadJob(RemoteService service, Context context, CacheMapInfo config,
			CacheDownloadListener listener, HandlerThread ipcThread, NetworkGate gate) {
		controller = new Manager(config);
		controller.addListener(listener);
		// The gate's strings are copied in now. Any still null are passed on as null.
		notifications = new CacheNotificationController(ipcThread.getLooper(), context,
				gate.activityPackage, gate.activityClass, gate.activityTitle);
		// release undoes this in reverse order.
		notifications.attachController(controller);
	}

	public Manager getController() {
		return controller;
	}

	/**
	 * Takes the job's notifications down and frees the native manager.
	 */
	public void release() {
		// Notifications detach before the manager they are attached to is destroyed.
		notifications.detach();
		controller.destroy();
	}
}
