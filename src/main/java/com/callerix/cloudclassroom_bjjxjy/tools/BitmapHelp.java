/*
 * Supplies one lazily created BitmapUtils that all callers share. It is built on the application
 * context, so it holds no activity.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

	private static BitmapUtils bitmapUtils;

	// 全局共用一个BitmapUtils
	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
