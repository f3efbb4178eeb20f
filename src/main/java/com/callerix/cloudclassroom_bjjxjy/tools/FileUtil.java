/*
 * File helpers: read a text file as UTF-8, test whether text parses as a JSON object or array,
 * extract a zip into a directory, delete a file tree, and read the app version.
 * DownloadCourseManager uses unZip to unpack downloaded course packages.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import com.callerix.cloudclassroom_bjjxjy.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	// 获得当前版本号
	public static String getVersion() {
		return MyApplication.getInstance().getVersion();
	}

	// 读取文本文件，失败时返回空串
	public static String ReadTxtFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			in.close();
			// The whole file is buffered before decoding, so multibyte characters are never split
			// across reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 是否为json对象或数组
	public static boolean isJson(String str) {
		try {
			Object json = new JSONTokener(str).nextValue();
			// A bare string or number parses but is rejected here, as is empty input, which
			// throws.
			return json instanceof JSONObject || json instanceof JSONArray;
		} catch (Exception e) {
			return false;
		}
	}

	// 解压zip文件到目录
	public static void unZip(String zipPath, String dir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			// Entry names are resolved under dir, so the archive's folder layout is kept.
			File file = new File(dir, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
			} else {
				// Parent folders are created for each file even when the archive has no separate
				// directory entry.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				// Reading from a ZipInputStream stops at the end of the current entry, not the
				// whole archive.
				copy(zis, out);
				out.close();
			}
		}
		zis.close();
	}

	// 删除文件或目录
	public static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which is where the recursion
		// stops.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		// Children are deleted first because only an empty directory can be deleted.
		file.delete();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
