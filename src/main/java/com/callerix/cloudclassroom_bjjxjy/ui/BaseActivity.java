/*
 * Base activity for the app's screens. onCreate collects shared helpers (application, database
 * helper, download manager, network utility, preferences, bitmap loader) into public fields that
 * subclasses read, registers the activity with AppManager, loads the stored user identity and
 * builds one reusable loading dialog. onStart reloads the identity and resumes queued downloads on
 * Wi‑Fi. When the app is in front and none of four course or download screens is on top, onStart
 * also runs a silent version check and uploads pending learning records. An update goes setVersion
 * → showDialog → downFile → update, and the downloaded package is installed only if its signature
 * matches the running app.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.bean.Scorm_Sync;
import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.download.DownloadCourseManager;
import com.callerix.cloudclassroom_bjjxjy.download.DownloadCourseService;
import com.callerix.cloudclassroom_bjjxjy.receiver.ConnectionChangeReceiver;
import com.callerix.cloudclassroom_bjjxjy.tools.AppManager;
import com.callerix.cloudclassroom_bjjxjy.tools.BitmapHelp;
import com.callerix.cloudclassroom_bjjxjy.tools.DesUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.Encrypt;
import com.callerix.cloudclassroom_bjjxjy.tools.FileUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.NetWorkUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.Parse;
import com.callerix.cloudclassroom_bjjxjy.tools.SPUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.UIs;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    /**
     * User identity filled by isUserActivated from the stored encrypted string; user_id is first
     * read from the "config" preferences with default "no" and is overwritten when stored info
     * exists.
     */
    public String realname, avatar, uuid, system_uuid, user_id, status, is_class_teacher;

    private ConnectionChangeReceiver myReceiver;
    /**
     * ctx and context both refer to this activity; appContext is the application context, which
     * outlives it.
     */
    public Activity ctx;
    public Context context;
    public Context appContext;
    public MyApplication app;
    public LayoutInflater mInflater;
    public FragmentManager mFragmentManager;
    public AppManager appManager;
    public DesUtil des;
    /**
     * Screen size copied from MyApplication once at creation.
     */
    public int mWidth, mHeight;
    public MyDbHelper dbHelper;
    public DownloadCourseManager downloadManager;
    public NetWorkUtil netWorkUtil;
    public Parse parse;
    /**
     * One loading dialog per activity, created in onCreate; callers set its tv_content text before
     * showing it.
     */
    public Dialog dialog_loading;
    public DbUtils dbUtil;
    public SharedPreferences sp;
    public BitmapUtils bitmapUtils;
    public SPUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        ctx = this;
        appContext = this.getApplicationContext();
        if (context == null || ctx == null || appContext == null) {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        app = (MyApplication) getApplication();

        mWidth = MyApplication.getWidth();
        mHeight = MyApplication.getHeight();
        mInflater = getLayoutInflater();
        mFragmentManager = getSupportFragmentManager();
        // user_id stays "no" here unless isUserActivated below finds stored info.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        user_id = sp.getString("user_id", "no");
        netWorkUtil = NetWorkUtil.getInstance(context);
        parse = new Parse(ctx);

        // dbUtil is left null when no helper instance is returned.
        dbHelper = MyDbHelper.getInstance(context);
        if (dbHelper != null) {
            dbUtil = dbHelper.getDbUtils();
        }
        downloadManager = DownloadCourseService.getDownloadManager(ctx);

        bitmapUtils = BitmapHelp.getBitmapUtils(context);

        // Identity must be loaded before subclasses' onCreate code runs, because they read user_id
        // and uuid right after super.onCreate.
        isUserActivated();
        spUtil = new SPUtil(ctx);
        // Back cancels the dialog, but a touch outside it does not.
        dialog_loading = new Dialog(this, R.style.mydialog);
        dialog_loading.setContentView(R.layout.dialog_loading);
        dialog_loading.setCancelable(true);
        dialog_loading.setCanceledOnTouchOutside(false);

        if (dialog_loading.isShowing()) {
            dialog_loading.dismiss();
        }
        dialog_loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog_loading.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every start so an identity saved while this activity was stopped takes
        // effect.
        isUserActivated();
        // Queued downloads are resumed only on Wi‑Fi, and only when the database reports entries
        // waiting.
        if (netWorkUtil.isMPNetwork() == ConnectivityManager.TYPE_WIFI) {
            downloadManager = DownloadCourseService.getDownloadManager(ctx);
            boolean waitDownload = dbHelper.isWaitDownload();
            if (waitDownload) {
                downloadManager.onNewDownLoad();
            }
        }

        // Each check compares the top activity of the current task with a full class name; while
        // any of these four screens is on top, the version check and sync below are skipped.
        boolean IsCourseDetail = isForeground(this,
                "com.callerix.cloudclassroom_bjjxjy.ui.CourseDetailOneActivity");
        boolean IsCourseStudy = isForeground(this,
                "com.callerix.cloudclassroom_bjjxjy.ui.StudyCourseActivity");
        boolean IsWebCourse = isForeground(this,
                "com.callerix.cloudclassroom_bjjxjy.ui.WebVideoActivity");
        boolean IsDownloadCourse = isForeground(this,
                "com.callerix.cloudclassroom_bjjxjy.ui.DownloadManagerActivity");

        // Needs the process not at background importance and a usable network; setVersion(0) is
        // the silent variant that only shows a prompt when an update exists.
        if (!isBackground(this) && !IsCourseDetail && !IsCourseStudy && !IsWebCourse
                && !IsDownloadCourse && netWorkUtil.isNetworkAvailable()) {
            setVersion(0);
            List<Scorm_Sync> scormSyncs = dbHelper.getScormSync();
            // The upload task is started only when pending Scorm_Sync rows exist.
            if (scormSyncs.size() > 0) {
                new syncLearningRecordTask().execute();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's tracked set.
        appManager.finishActivity(this);
    }

    // Stored user info is "system_uuid:user_id:uuid:status:realname:avatar", encrypted
    private void isUserActivated() {
        String info = Encrypt.getUserInfo(context);
        if (!TextUtils.isEmpty(info)) {
            try {
                info = Encrypt.decrypt("ENCRYPT_KEY_PLACEHOLDER", info);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String[] resultArr = info.split(":");
            system_uuid = resultArr[0];
            user_id = resultArr[1];
            uuid = resultArr[2];
            status = resultArr[3];
            realname = resultArr[4];
            avatar = resultArr[5];
            MyApplication.user_id = user_id;
        }
    }

    /**
     * Returns null when decryption throws.
     */
    public String decode(String chares) {
        String characters = null;
        try {
            characters = Encrypt.decrypt("ENCRYPT_KEY_PLACEHOLDER", chares);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return characters;
    }

    /**
     * Posts pending learning records on a background thread through netWorkUtil.syncStudyRecord,
     * using the uuid and user_id current at execution; the result is always null and the callbacks
     * add nothing beyond the superclass.
     */
    private class syncLearningRecordTask extends AsyncTask<String, Integer, String> {
        String studyRecord = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            netWorkUtil.syncStudyRecord(dbHelper, uuid, user_id);
            return studyRecord;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Finds the first running process named after the package; true only when its importance is
     * exactly IMPORTANCE_BACKGROUND. A null process list, no matching process or any other
     * importance gives false. The log tags mean "background" and "foreground".
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    // True if the top activity of the current task is the given class
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * type 1 is the user-started check: it shows the loading dialog, dismisses it on any reply,
     * and reports "already latest" or a connection error. Type 0 stays silent unless an update is
     * offered. A reply "1:New features" prompts with the text between the first and second colon
     * ("New features"), exactly "1" prompts with the default is_update text, and anything else
     * means up to date.
     */
    public void setVersion(final int type) {
        if (type == 1) {
            ((TextView) dialog_loading.findViewById(R.id.tv_content)).setText("检测中,请稍后....");
            dialog_loading.show();
        }
        RequestParams netParams = new RequestParams();
        netParams.addBodyParameter("version", FileUtil.getVersion());
        // Sends the installed version from FileUtil.getVersion and device code "2".
        netParams.addBodyParameter("device", "2");
        netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST,
                "http://elearning.example/tm/device/version_check.do",
                netParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (type == 1) {
                            dialog_loading.dismiss();
                        }
                        if (result.startsWith("1:")) {
                            showDialog(result.split(":")[1], type);
                        } else if (result.equals("1")) {
                            showDialog(ctx.getResources().getString(R.string.is_update), type);
                        } else {
                            if (type == 1) {
                                UIs.showToast(ctx, R.string.version_is_lastest,
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (type == 1) {
                            dialog_loading.dismiss();
                            UIs.callDialogMsgPositiveButton(BaseActivity.this,
                                    R.string.dialog_connect_server_err,
                                    null);
                        }
                    }
                });
    }

    /**
     * Posted to the UI thread because callers may be network callbacks; skipped while the activity
     * is finishing. The prompt cannot be dismissed by back, so the user must pick a button: the
     * positive one starts downFile, and the negative one only closes the dialog.
     */
    void showDialog(final String message, final int type) {
        runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            BaseActivity.this);
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    builder.setTitle("更新");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("立即升级",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    downFile(type);
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Shows a horizontal, non-cancelable progress dialog and downloads the package to
     * MyApplication.rootFile + "/new.apk"; success hands over to update(), and failure closes the
     * dialog and shows a toast.
     */
    void downFile(int type) {
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        netWorkUtil.getHttp().download(HttpRequest.HttpMethod.POST,
                "http://elearning.example/tm/app/CloudClassRoom.apk",
                MyApplication.rootFile + "/new.apk", null, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        progressDialog.cancel();
                        update();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.cancel();
                        UIs.showToast(ctx, R.string.download_err, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // The maximum is reset to the reported total whenever it differs, so the
                        // bar scales to the file size; both values are cast to int.
                        if (progressDialog.getMax() != total) {
                            progressDialog.setMax((int) total);
                        }
                        progressDialog.setProgress((int) current);
                    }
                });

    }

    /**
     * Rejects a package whose signature check fails by deleting the file and showing the download
     * error. Otherwise it starts the system installer with a file URI and the package-archive MIME
     * type. NEW_TASK is set because the intent is started outside a normal task flow, and the
     * app's own process is then ended at once.
     */
    void update() {

        File apkFile = new File(MyApplication.rootFile + "/new.apk");
        if (!hasOwnSignature(apkFile)) {
            apkFile.delete();
            UIs.showToast(ctx, R.string.download_err, Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");

        ctx.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // True if the archive is this app's package, signed with the same certificates
    private boolean hasOwnSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || own.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Dismisses the loading dialog only when it exists and is showing, so callers may use it
     * without checking state first.
     */
    public void DisDialog() {
        if (dialog_loading != null && dialog_loading.isShowing()) {
            dialog_loading.dismiss();
        }
    }
}
