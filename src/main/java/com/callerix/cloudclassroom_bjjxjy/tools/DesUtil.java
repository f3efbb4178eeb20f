/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, and Base64-encodes the
 * ciphertext without line breaks. The one-argument methods use the class's built-in key. The
 * two-argument methods take key text, whose UTF-8 bytes form the DES key.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密（Base64），用于网络传输及本地保存的密码
 */
public class DesUtil {

	private static final String KEY = "callerix";

	public static String encrypt(String data) throws Exception {
		return encrypt(data, KEY);
	}

	public static String decrypt(String data) throws Exception {
		return decrypt(data, KEY);
	}

	// 用指定密钥加密
	public static String encrypt(String data, String key) throws Exception {
		byte[] bt = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
		// NO_WRAP keeps the output on one line and matches the flag used when decoding.
		return Base64.encodeToString(bt, Base64.NO_WRAP);
	}

	// 用指定密钥解密
	public static String decrypt(String data, String key) throws Exception {
		byte[] bt = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
		// Both sides use UTF-8, so non-ASCII text comes back unchanged.
		return new String(bt, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if there are fewer.
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
