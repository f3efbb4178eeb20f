/*
 * Stores user info in the private config preferences, encrypted by DesUtil with this class's key.
 * getUserInfo returns the stored ciphertext, or an empty string if nothing is saved. decrypt takes
 * its key explicitly, so the caller must pass the key that was used to save.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息加密保存在config配置中
 */
public class Encrypt {

	private static final String KEY = "ENCRYPT_KEY_PLACEHOLDER";

	public static void saveUserInfo(Context context, String info) throws Exception {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// commit writes synchronously before returning.
		sp.edit().putString("user_info", DesUtil.encrypt(info, KEY)).commit();
	}

	public static String getUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString("user_info", "");
	}

	public static String decrypt(String key, String info) throws Exception {
		return DesUtil.decrypt(info, key);
	}
}
