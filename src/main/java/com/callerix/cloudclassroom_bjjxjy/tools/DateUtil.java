/*
 * Returns today's date as year-month-day text in the default time zone.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	// 当天日期 yyyy-MM-dd
	public static String getdate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
