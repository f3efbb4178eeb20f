/*
 * Keeps the Activity passed at construction and has no other members.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.app.Activity;

/**
 * 配置保存
 */
public class SPUtil {

	private Activity ctx;

	public SPUtil(Activity ctx) {
		this.ctx = ctx;
	}
}
