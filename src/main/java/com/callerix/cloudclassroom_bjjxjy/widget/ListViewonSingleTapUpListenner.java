/*
 * One-method callback interface: onSingleTapUp takes no arguments and returns nothing.
 */
package com.callerix.cloudclassroom_bjjxjy.widget;

public interface ListViewonSingleTapUpListenner {
	public void onSingleTapUp();
}
