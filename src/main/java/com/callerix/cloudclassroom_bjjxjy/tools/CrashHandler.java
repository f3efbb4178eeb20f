/*
 * init installs this handler as the default uncaught exception handler. On a crash it appends the
 * stack trace to crash.log under MyApplication.rootFile, then passes the exception to the handler
 * that was the default before init.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.content.Context;

import com.callerix.cloudclassroom_bjjxjy.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常写入日志文件后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Without this guard, a repeated init would store this handler as its own predecessor, and
		// uncaughtException would loop.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File file = new File(MyApplication.rootFile, "crash.log");
			// Opens the file in append mode, so earlier crashes stay in the log.
			PrintWriter pw = new PrintWriter(new FileWriter(file, true));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Handing off to the previous handler lets the platform end the process as usual.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
