/*
 * Password change screen built on BaseActivity. After the views are injected, the back icon
 * finishes the screen and the change icon reads three fields and validates them. With a network,
 * it shows the inherited loading dialog and posts the user id with the DES-encrypted old and new
 * passwords. A JSON reply with status 0 shows the server's message. Any other status stores the
 * encrypted new password in the "config" preferences and closes the screen, while unparseable
 * replies show a server error toast.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.tools.DesUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.UIs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity{
	
	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	
	@ViewInject(R.id.tv_title)
	TextView tView;
	
	@ViewInject(R.id.Change_password)
	ImageView iv_change;
	
	@ViewInject(R.id.old_password)
	EditText et_oldPassword;
	
	@ViewInject(R.id.new_password)
	EditText et_new_password;
	
	@ViewInject(R.id.again_password)
	EditText et_again_password;
	
	private String oldPassword;
	
	private String newPassword;
	
	private String againPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		// Injection needs the layout set first so the ids resolve, and must precede findView,
		// which uses tView.
		ViewUtils.inject(this);
		findView();
	}
	
	private void findView(){
		tView.setText(getResources().getString(R.string.change_password_title));
		// Reuses the inherited loading dialog and gives it the "submitting" text.
		TextView tv_content = (TextView) dialog_loading.findViewById(R.id.tv_content);
		tv_content.setText(getResources().getString(R.string.submit_loading));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@OnClick({R.id.iv_back,R.id.Change_password})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.Change_password:
			doChange();
			break;
		default:
			break;
		}
	}


	/**
	 * Field values are kept in members because the response callback later reads newPassword to
	 * store it.
	 */
	private void doChange(){
		oldPassword=et_oldPassword.getText().toString();
		newPassword=et_new_password.getText().toString();
		againPassword=et_again_password.getText().toString();
		if(checkPassword()){
			if(netWorkUtil.isNetworkAvailable()){
				((TextView) dialog_loading.findViewById(R.id.tv_content)).setText(R.string.submit_loading);
				dialog_loading.show();
				// Exceptions from building the request, such as from DesUtil.encrypt, are caught
				// and printed here.
				try {
					changePassword();
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}else{
				ToastUtils.show(context,getResources().getString(R.string.network_not_available) );
			}
		}
	}
	

	
	private void changePassword() throws Exception{
		RequestParams params = new RequestParams();
		// user_id comes from BaseActivity: the decrypted identity, or "no" from the preferences
		// default.
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("old_password", DesUtil.encrypt(oldPassword));
		params.addBodyParameter("new_password", DesUtil.encrypt(newPassword));
		netWorkUtil.getHttp().send(
				HttpRequest.HttpMethod.POST,
				"http://elearning.example/tm/device/change_password.do",
				params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						ToastUtils.show(context,getResources()
								.getString(R.string.network_not_available));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog_loading.dismiss();
						String result = responseInfo.result;
						JSONObject js;
						try {
							js = new JSONObject(result);
							// optInt gives 0 when "status" is missing, so a reply without it is
							// treated as a failure and shows the message, which optString returns
							// as "" when absent.
							int status = js.optInt("status");
							String message = js.optString("message");
							if(status == 0){
								ToastUtils.show(context,message);
							}else{
								ToastUtils.show(context,getResources().getString(R.string.change_password_ok));
								try {
									// The saved password is encrypted with the same
									// DesUtil.encrypt used for the request and is written to
									// BaseActivity's "config" preferences.
									String encrypt = DesUtil.encrypt(newPassword);
									SharedPreferences.Editor edit = sp.edit();
									edit.putString("password", encrypt);
									edit.commit();
								} catch (Exception e) {
									e.printStackTrace();
								}
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.show(context,getResources().getString(R.string.dialog_connect_server_err));
						}						
					}
		});
	}
	
	/**
	 * Checks in order: old, new and repeated password non-empty, then new equals repeated; the
	 * first failure shows a dialog tied to that field. Returns true only when every check passes.
	 */
	private boolean checkPassword(){
		boolean flag = false;
		if(TextUtils.isEmpty(oldPassword)){
			UIs.showDialog(this, R.string.change_password, et_oldPassword);
		}else if(TextUtils.isEmpty(newPassword)){
			UIs.showDialog(this, R.string.change_password, et_new_password);
		}else if (TextUtils.isEmpty(againPassword)) {
			UIs.showDialog(this, R.string.change_password, et_again_password);
		}else{
			if(newPassword.equals(againPassword)){
				flag = true;
			}else {
				UIs.showDialog(this, R.string.new_again_disaffinity, et_again_password);
			}			
		}
		return flag;
	}
}
