/*
 * Turns the bundle's REPORT_ACTION bit mask into a list of runnables. Each runnable wraps one
 * report or sync task built with the given cancel state and session.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TaskFactory {

	private static final String TAG = TaskFactory.class.getSimpleName();

	private TaskFactory() {
	}

	public static List<TaskRunnable> createReportTasks(final PromoSession promoSession,
													   final CancelState cancelState, final Bundle bundle) {

		int reportAction = bundle.getInt("REPORT_ACTION", -1);

		final List<TaskRunnable> taskList;

		// A missing key reads as -1, so a zero, negative or absent action gives an empty list.
		if (reportAction <= 0) {
			taskList = new ArrayList<TaskRunnable>();

		} else {
			taskList = new ArrayList<TaskRunnable>();

			// When bits 1 and 2 are both set, they become a single outcome task and are cleared,
			// so the pause and lucky tasks below are built only when one of those bits is set
			// alone. Examples: 7 gives an outcome task then a sync task, 3 gives only the outcome
			// task, and 1 gives a pause task.
			if ((reportAction & 2) != 0
					&& (reportAction & 1) != 0) {

				final TaskRunnable compound = new TaskRunnable(cancelState);
				final Report report = BannerBundles.reportFromBundle(bundle);
				compound.addTask(
						new ReportOutcomeTask(cancelState, promoSession, report));

				taskList.add(compound);
				reportAction ^= 2;
				reportAction ^= 1;
			}

			if ((reportAction & 1) != 0) {
				final TaskRunnable compound = new TaskRunnable(cancelState);
				final Report report = BannerBundles.reportFromBundle(bundle);
				compound.addTask(
						new ReportPauseTask(cancelState, promoSession, report));

				taskList.add(compound);
				reportAction ^= 1;
			}

			if ((reportAction & 2) != 0) {
				final TaskRunnable compound = new TaskRunnable(cancelState);
				final Report report = BannerBundles.reportFromBundle(bundle);
				compound.addTask(
						new ReportLuckyTask(cancelState, promoSession, report));

				taskList.add(compound);
				reportAction ^= 2;
			}

			if ((reportAction & 4) != 0) {
				final TaskRunnable compound = new TaskRunnable(cancelState);
				final ReportSyncTask syncTask = new ReportSyncTask(cancelState, promoSession);
				// syncReports is invoked here while the list is being built, before the task is
				// queued.
				syncTask.syncReports();
				compound.addTask(syncTask);

				taskList.add(compound);
				// XOR clears each handled bit; bits above 4 are never read.
				reportAction ^= 4;
			}
		}

		return taskList;
	}
}
