/*
 * Keeps the Activity passed at construction and has no other members.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.app.Activity;

/**
 * 数据解析
 */
public class Parse {

	private Activity ctx;

	public Parse(Activity ctx) {
		this.ctx = ctx;
	}
}
