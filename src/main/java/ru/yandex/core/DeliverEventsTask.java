/*
 * Runnable that calls CoreApplication.deliverEvents on the thread whose Handler runs it.
 */
package ru.yandex.core;

final class DeliverEventsTask implements Runnable {
	public void run() {
		CoreApplication.deliverEvents();
	}
}
