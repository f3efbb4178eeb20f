/*
 * Broadcast receiver that updates MyApplication's mobile-network flag on each delivery. The flag
 * is true only when an active network exists and its type is TYPE_MOBILE; no network, or any other
 * type, sets it to false.
 */
package com.callerix.cloudclassroom_bjjxjy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callerix.cloudclassroom_bjjxjy.MyApplication;

/**
 * 网络变化时记录当前是否为移动网络
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		MyApplication.setIsGPRS(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
