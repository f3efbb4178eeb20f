/*
 * Login screen that checks credentials against the server and opens the main screen on success.
 * onCreate injects the views, fills in the username and DES-decrypted password saved in the
 * "config" preferences, and watches layout resizes so that a shrinking window swaps the background
 * and hides the logo. Pressing login runs doLogin (validation and network check), then getLogin,
 * which POSTs the username and encrypted password and writes the reply to login.json.
 * getLogindatainfo then parses that file with Gson, saves the credentials and user id, and for an
 * active account stores a colon-joined user record before starting MainActivity. Each failure path
 * dismisses the progress dialog and re-enables the login button.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.bean.Login;
import com.callerix.cloudclassroom_bjjxjy.bean.User;
import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.tools.AppManager;
import com.callerix.cloudclassroom_bjjxjy.tools.DesUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.Encrypt;
import com.callerix.cloudclassroom_bjjxjy.tools.FileUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.NetWorkUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.UIs;
import com.callerix.cloudclassroom_bjjxjy.view.ResizeLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity {
	private SharedPreferences sp;
	@ViewInject(R.id.et_name)
	EditText et_name;
	@ViewInject(R.id.et_password)
	EditText et_password;

	@ViewInject(R.id.enter)
	ImageView iv_login;

	@ViewInject(R.id.tv_reset_password)
	TextView tv_reset_password;

	@ViewInject(R.id.logo)
	ImageView iv_logo;

	@ViewInject(R.id.main)
	ResizeLayout layout ;

	private String username;
	private String password;
	/**
	 * DES form of the password, set in getLogin, sent to the server and saved to preferences after
	 * a successful login.
	 */
	private String encrypt = "";
	private String decrypt = "";

	private InputMethodManager imm;
	
	/**
	 * Path of the response file, shared between getLogin, which writes it, and getLogindatainfo,
	 * which reads it.
	 */
	private String target;
	
	private static final int MSG_RESIZE = 0x03;
	
	/**
	 * Created when the activity is constructed, so resize messages are handled on the main thread
	 * where views may be changed.
	 */
	private InputHandler mHandler = new InputHandler();
	
	private NetWorkUtil netWorkUtil;
	private ProgressDialog m_Dialog;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyDbHelper.releaseInstance();
		ViewUtils.inject(this);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		netWorkUtil = NetWorkUtil.getInstance(this);
		layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;

				// The window counts as shrunk when it loses more than 10% of its height. With oldh
				// 1000 the limit is 900: h 850 gives SMALLER and h 950 gives BIGGER.
				if(h < oldh * 9 / 10){
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		// "no" marks a value that was never saved.
		String sp_username = sp.getString("username", "no");
		String sp_password = sp.getString("password", "no");
		//如果为第一次登录，则用户名和密码都为空
		if(!sp_username.equals("no")){
			et_name.setText(sp_username);
		}
		if(!sp_password.equals("no")){
			try {
				// If decryption throws, the field is filled with the previous value of decrypt,
				// which is initially empty.
				decrypt = DesUtil.decrypt(sp_password);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			et_password.setText(decrypt);
		}
	}

	@OnClick({R.id.enter,R.id.tv_reset_password})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			doLogin();
			break;
			case R.id.tv_reset_password:
				Intent intent = new Intent(LoginActivity.this,ResetPasswordActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void doLogin() {
		username = et_name.getText().toString();
		password = et_password.getText().toString();
		if (checkLogin()) {
			if (netWorkUtil.isNetworkAvailable()) {
				// Disabled while a request is in flight so a second tap cannot start another
				// login. Every outcome path below re-enables it.
				iv_login.setClickable(false);
				m_Dialog = ProgressDialog.show(this, "请等待...", "正在登录...", true,
						true);
				getLogin();
			} else {
				UIs.showToast(this, R.string.network_not_available,
						Toast.LENGTH_SHORT);
			}
		}
	}

	private void getLogin() {
		RequestParams params = new RequestParams();
		try {
			// If encryption throws, the previous value of encrypt is sent, which starts out empty.
			encrypt = DesUtil.encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", encrypt);

		// The reply is downloaded to this file and then read back by getLogindatainfo.
		target = MyApplication.getJsonDir() + "/" + "login.json";
		netWorkUtil
				.getHttp()
				.download(
						HttpRequest.HttpMethod.POST,
						"http://learning.example/tm/device/login.do",
						target, params, true,
						new RequestCallBack<File>() {

							// 下载已完成
							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								getLogindatainfo();
							}

							// 下载失败
							@Override
							public void onFailure(HttpException error, String msg) {
								//登录网络失败，需要释放加锁
								m_Dialog.dismiss();
								iv_login.setClickable(true);
								UIs.showToast(LoginActivity.this, "登录错误，请重试!",Toast.LENGTH_SHORT);
							}

						});
	}

	private void getLogindatainfo() {
		String jsonStr = FileUtil.ReadTxtFile(target); // 读取文件

		// A reply that is not JSON gets the same generic error as a network failure.
		if (FileUtil.isJson(jsonStr)) {
			Gson gson = new Gson();
			Login mBean = gson.fromJson(jsonStr, Login.class);
			// Status 1 means the credentials were accepted. Any other value shows the
			// wrong-password message.
			if (mBean.getStatus() == 1) {
				User user = mBean.getUser();
				// Credentials are saved before the account status check, so a disabled account is
				// still pre-filled next time.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("username", username);
				edit.putString("password", encrypt);
				edit.putString("user_id", user.getId() + "");
				edit.commit();

				if (user.getStatus() == 1) {

					// Joins the fields with colons, for example "sys:42:ab12:1:Name:a.png:0". The
					// order is system uuid, user id, uuid, status, real name, avatar and
					// class-teacher flag.
					String user_info = mBean.getSystem_uuid() + ":"
							+ user.getId() + ":" + user.getUuid() + ":"
							+ user.getStatus() + ":" + user.getRealname() + ":"
							+ user.getAvatar() + ":"+mBean.getIs_class_teacher();

					try {
						// A failed save shows a toast, but the login still continues.
						Encrypt.saveUserInfo(LoginActivity.this, user_info);
					} catch (Exception e) {
						UIs.showToast(LoginActivity.this,
								R.string.activite_err, Toast.LENGTH_SHORT);
					}
					String info = Encrypt.getUserInfo(LoginActivity.this);
					if (!TextUtils.isEmpty(info)) {
						try {
							// An exception here is only printed and does not stop the login.
							Encrypt.decrypt("ENCRYPT_KEY_PLACEHOLDER", info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					m_Dialog.dismiss();
					iv_login.setClickable(true);
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					// Finishing removes the login screen, so back from MainActivity does not
					// return to it.
					finish();
				} else {
					m_Dialog.dismiss();
					iv_login.setClickable(true);
					UIs.showToast(LoginActivity.this, "该帐号已停用!",
							Toast.LENGTH_SHORT);
				}
			} else {
				m_Dialog.dismiss();
				iv_login.setClickable(true);
				UIs.showToast(LoginActivity.this, "用户名密码错误!",
						Toast.LENGTH_SHORT);
			}
		} else {
			m_Dialog.dismiss();
			iv_login.setClickable(true);
			UIs.showToast(LoginActivity.this, "登录错误，请重试!", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns true only when both fields are non-empty. Otherwise it shows a dialog whose button
	 * moves focus to the empty field.
	 */
	private boolean checkLogin() {
		boolean flag = false;
		if (TextUtils.isEmpty(username)) {
			UIs.callDialogMsgPositiveButton(this, R.string.name_not_null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							et_name.requestFocus();
						}
					});
		} else if (TextUtils.isEmpty(password)) {
			UIs.callDialogMsgPositiveButton(this, R.string.name_not_null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							et_password.requestFocus();
						}
					});
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Applies resize messages. BIGGER restores the full background and shows the logo, and any
	 * other arg1 switches to the alternate background and hides the logo.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				if(msg.arg1 == BIGGER){
					findViewById(R.id.main).setBackgroundResource(R.drawable.activate_bg_xy);
					findViewById(R.id.logo).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.main).setBackgroundResource(R.drawable.activate_bg_xys);
					findViewById(R.id.logo).setVisibility(View.GONE);
				}
				break;
			}

			super.handleMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, AppManager.AppExit is called with this activity.
		super.onBackPressed();
		AppManager.getAppManager().AppExit(this);
	}
}
