/*
 * Process-wide application object. When Android runs onCreate, it records itself and the
 * application context in static fields, installs the crash handler, chooses a storage root and
 * starts listening for connectivity changes. The static path helpers then build one directory tree
 * under that root, creating each level on demand: root/Json for shared data, and root/<user id>/
 * with Json, COURSE/<course no>/<path>, resource and img below it. It also holds static state that
 * screens set and read, such as the current course, two Handlers, the mobile-network flag and the
 * download maps keyed by courseware id. Helpers that use rootFile, context or metrics assume
 * onCreate has already run.
 */
package com.callerix.cloudclassroom_bjjxjy;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.callerix.cloudclassroom_bjjxjy.bean.Course;
import com.callerix.cloudclassroom_bjjxjy.bean.Title_Manifest;
import com.callerix.cloudclassroom_bjjxjy.receiver.ConnectionChangeReceiver;
import com.callerix.cloudclassroom_bjjxjy.tools.CrashHandler;
import com.callerix.cloudclassroom_bjjxjy.view.RoundProgressBar;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	public static File rootFile;
	public static Context context; // 上下文
	public static TabHost onlyTabHost = null;
	public static DisplayMetrics metrics; // 度量
	public static MyApplication instance; // 单例
	/**
	 * Expandable-list data held for the whole process: a group list plus a map from a string key
	 * to child lists. setGroup and setChild replace these references rather than copying them, so
	 * callers share the lists they pass in.
	 */
	private List<Title_Manifest> group = new ArrayList<Title_Manifest>();
	private HashMap<String, List<Title_Manifest>> child = new HashMap<String, List<Title_Manifest>>();

	public static String user_id; // 用户ID
	public static String Course_name;// 课程名
	public static int userCourseID;// 用户课程ID

	public static Course mCourse;

	// 获取窗口参数
	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	// 窗口布局参数
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	public static final String DIRNAME = "CloudClassRoom"; // 目录名

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first because the no-card branch below fetches the files directory through
		// getInstance(). That call must return this system-created object rather than build a new
		// one.
		instance = this;
		context = getApplicationContext();
		CrashHandler.getInstance().init(getApplicationContext());

		// External storage is used only when it is mounted and its root directory exists. If
		// either check fails, the app uses its internal files directory instead, still inside a
		// CloudClassRoom folder.
		boolean isSDCardExist = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()); // 存储卡是否存在
		boolean isRootDirExist = Environment.getExternalStorageDirectory()
				.exists(); // 外部存储根目录是否存在
		if (isSDCardExist && isRootDirExist) {
			File sdRoot = Environment.getExternalStorageDirectory(); // sdcard目录
			rootFile = new File(sdRoot, DIRNAME);
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
		} else {
			// 无存储卡时使用应用内部目录
			File sdRoot = getInstance().getFilesDir();
			rootFile = new File(sdRoot, DIRNAME);
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
		}

		// Cached once here. getWidth and getHeight read it directly, so they need onCreate to have
		// run first.
		metrics = getResources().getDisplayMetrics();

		myReceiver = new ConnectionChangeReceiver();
		// Registered on the application object for connectivity broadcasts. The private
		// unregisterReceiver below is the only place in this class that releases it.
		registerReceiver(myReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void unregisterReceiver() {
		this.unregisterReceiver(myReceiver); // 注销广播
	}

	// 获取本Application对象
	public static MyApplication getInstance() {
		// Returns the object stored by onCreate. A new one is created here only if this is called
		// before onCreate has set the field.
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	// 获取json文件目录 根目录/Json
	public static String getJsonDir() {
		File file = new File(rootFile, "Json");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取用户目录 根目录/用户ID
	public static String getUserDir() {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// The folder name comes from the "user_id" entry of the "config" preferences, not from the
		// static user_id field, and falls back to "no" when nothing is saved. With id 1024 stored
		// the path is root/1024. With no saved id, every caller shares root/no.
		File file = new File(rootFile, sp.getString("user_id", "no"));
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取用户 json目录 用户目录/Json
	public static String getUserJsonDir() {

		File file = new File(getUserDir(), "Json");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取用户 COURSE目录 用户目录/COURSE
	public static String getUserCourseDir() {
		File file = new File(getUserDir(), "COURSE");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取用户课程 目录 用户目录/COURSE/（通过课程ID）
	public static String getCourseDir(String no) {
		// Each level creates its parent folders through the helper it calls, so getCourseDir("12")
		// returns root/<user id>/COURSE/12 with all of those folders made.
		File file = new File(getUserCourseDir(), no);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取课程 目录路径 （通过课程ID 及相对应的解压的文件目录）
	public static String getCoursePathDir(String no, String path) {
		File file = new File(getCourseDir(no), path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取存取data.zip的路径 用户目录/COURSE/no/path/data.zip
	public static String getDataSavePath(String no, String path) {
		// Only the folders are created, not the file. getDataSavePath("12", "v1") returns
		// root/<user id>/COURSE/12/v1/data.zip after making every folder up to v1; the zip exists
		// only once something writes it.
		File file = new File(getCoursePathDir(no, path), "data.zip");

		return file.getAbsolutePath();
	}

	// 获取用户资源目录 用户目录/resource
	public static String getResourceDir() {

		File file = new File(getUserDir(), "resource");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取用户图片目录
	public static String getImgDir() {

		File file = new File(getUserDir(), "img");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	// 获取上下文对象
	public static Context getAppContext() {
		return MyApplication.context;
	}

	// 获取宽度值
	public static int getWidth() {
		return MyApplication.metrics.widthPixels;
	}

	// 获取高度值
	public static int getHeight() {
		return MyApplication.metrics.heightPixels;
	}

	// 获得分组
	public List<Title_Manifest> getGroup() {
		return group;
	}

	// 设置分组
	public void setGroup(List<Title_Manifest> group) {
		this.group = group;
	}

	// 获得子数据
	public HashMap<String, List<Title_Manifest>> getChild() {
		return child;
	}

	// 设置子数据
	public void setChild(HashMap<String, List<Title_Manifest>> child) {
		this.child = child;
	}

	// 全局handler
	private static Handler handler = null;

	// 获得handler
	public static Handler getHandler() {
		return handler;
	}

	// 设置handler
	public void setHandler(Handler handler) {
		// An instance method that writes a static field, so the Handler set through any instance
		// is the one every caller of getHandler sees. It stays null until set.
		MyApplication.handler = handler;
	}

	// 获得当前版本号
	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {

			e.printStackTrace();
			// If reading the package info fails for any reason, such as the package not being
			// found, this readable placeholder is returned instead of an exception.
			version = "版本号未知";
		}

		return version;
	}

	// 获得课程名
	public static String getCourse_name() {
		return Course_name;
	}

	// 设置课程名称
	public static void setCourse_name(String course_name) {
		Course_name = course_name;
	}

	// 获得课程ID
	public static int getUserCourseID() {
		return userCourseID;
	}

	// 设置课程ID
	public static void setUserCourseID(int userCourseID) {
		MyApplication.userCourseID = userCourseID;
	}

	// 获得当前课程
	public static Course getmCourse() {
		return mCourse;
	}

	// 设置当前课程
	public static void setmCourse(Course mCourse) {
		MyApplication.mCourse = mCourse;
	}

	// 学习进度handler
	private static Handler studyhandler = null;

	// 获得学习进度handler
	public static Handler getStudyhandler() {
		return studyhandler;
	}

	// 设置handler
	public static void setStudyhandler(Handler studyhandler) {
		MyApplication.studyhandler = studyhandler;
	}

	// 监听器对象
	private ConnectionChangeReceiver myReceiver;
	// 标记（标记到底下载了几个，是否可以连续下载）
	public static int mark = 0;

	public static boolean isIsGPRS() {
		return IsGPRS;
	}

	public static void setIsGPRS(boolean isGPRS) {
		IsGPRS = isGPRS;
	}

	/**
	 * False until something sets it. Because the field is public, it can be written through
	 * setIsGPRS or directly, and read through isIsGPRS or directly.
	 */
	public static boolean IsGPRS = false;// 当前的网络连接是否移动连接（默认是否）

	// Key为课件id，值为进度条
	public static Map<String, RoundProgressBar> pbMaps_r = new HashMap<String, RoundProgressBar>();

	// Key为课件id，值为下载按钮
	public static Map<String, ImageView> ivMaps_r = new HashMap<String, ImageView>();

	// Key为课件id,值为下载句柄
	public static Map<String, HttpHandler<File>> downloadHandlers_r = new HashMap<String, HttpHandler<File>>();

	// Key为课件id，值为进度条
	public static Map<String, RoundProgressBar> pbMaps = new HashMap<String, RoundProgressBar>();

	// Key为课件id，值为下载按钮
	public static Map<String, ImageView> ivMaps = new HashMap<String, ImageView>();

	// Key为课件id,值为下载句柄
	public static Map<String, HttpHandler<File>> downloadHandlers = new HashMap<String, HttpHandler<File>>();
}
