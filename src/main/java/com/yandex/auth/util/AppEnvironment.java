package com.yandex.auth.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Facts about the process the library runs in.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    /**
     * The account library runs only in the application's main process, whose name is the package
     * name; service processes such as "pkg:worker" leave it off. When the process name can't be
     * found the library stays on.
     */
    public static boolean isEnabled(Context context) {
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or a null list leaves the process name unknown, and the library stays
        // on.
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matched by pid; the list can hold other processes as well.
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        }
        // For package "a.b", the process "a.b" is enabled and "a.b:worker" is not.
        return processName == null || processName.equals(context.getPackageName());
    }

    /**
     * True when a method with this name is on the calling thread's stack.
     */
    public static boolean isCalledFrom(String methodName) {
        // Any class's method counts, so a common name like "run" matches almost any stack.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (methodName.equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }
}
