package com.callerix.cloudclassroom_bjjxjy;

/**
 * Fragment标签
 */
public class FragmentTag {

	/**
	 * 错误
	 */
	public static final String ERRTAG = "ERRTAG";
	/**
	 * loading
	 */
	public static final String LOADINGTAG = "LOADINGTAG";
}
