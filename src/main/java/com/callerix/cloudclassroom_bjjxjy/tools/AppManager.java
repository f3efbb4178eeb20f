/*
 * Tracks activities in a static stack so they can be finished one at a time or all together before
 * the process is killed.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

	/**
	 * Static, so every caller shares one stack whichever instance it holds.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	// 移除并结束指定的Activity
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// Skips finish when the activity is already finishing, so it is not finished twice.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	// 结束所有Activity并退出应用
	public void AppExit(Context context) {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
		// Kills the process right after the finish requests are queued, without waiting for those
		// activities to be torn down.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
