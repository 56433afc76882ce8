/*
 * Process-wide registry of activities: callers add and remove them, and exit finishes each one
 * still open, clears the list and kills the process.
 */
package com.example.cloudvideo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，退出应用时全部关闭
 */
public class ExitUtil {

	private static ExitUtil exitUtil;
	private List<Activity> activityList = new ArrayList<Activity>();

	private ExitUtil() {
	}

	public static synchronized ExitUtil getInstance() {
		if (exitUtil == null) {
			exitUtil = new ExitUtil();
		}
		return exitUtil;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void exit() {
		// Loops over a copy so the list may change during finish calls without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
