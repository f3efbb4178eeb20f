/*
 * Asks the server to reset a user's password by username and reports the server's answer. Clicks
 * reach onClick through the annotation, which ViewUtils.inject in onCreate binds. The request is
 * sent only for a non-empty name while the network is available, with the shared loading dialog
 * shown meanwhile. Both callbacks dismiss that dialog. The screen closes only when the JSON answer
 * has status 1.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.callerix.cloudclassroom_bjjxjy.HttpUrls;
import com.callerix.cloudclassroom_bjjxjy.R;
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

public class ResetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	TextView tView;

	@ViewInject(R.id.et_username)
	EditText et_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		ViewUtils.inject(this);
		tView.setText(getResources().getString(R.string.reset_password_title));
	}

	/**
	 * Both ids route here only after ViewUtils.inject has run in onCreate.
	 */
	@OnClick({ R.id.iv_back, R.id.reset_password })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.reset_password:
			doReset();
			break;
		default:
			break;
		}
	}

	private void doReset() {
		String username = et_username.getText().toString();
		// An empty name opens a dialog anchored to the field, and nothing is sent.
		if (TextUtils.isEmpty(username)) {
			UIs.showDialog(this, R.string.name_not_null, et_username);
		} else if (netWorkUtil.isNetworkAvailable()) {
			((TextView) dialog_loading.findViewById(R.id.tv_content)).setText(R.string.submit_loading);
			// Shown before the request starts; each callback dismisses it.
			dialog_loading.show();
			resetPassword(username);
		} else {
			// Without a network only a toast appears, and no dialog opens.
			ToastUtils.show(context, getResources().getString(R.string.network_not_available));
		}
	}

	private void resetPassword(String username) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.RESET_PASSWORD_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure reuses the offline text, so the user sees the same
						// message for both cases.
						dialog_loading.dismiss();
						ToastUtils.show(context, getResources().getString(R.string.network_not_available));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog_loading.dismiss();
						try {
							JSONObject js = new JSONObject(responseInfo.result);
							// The server's message is shown whatever the status, so a refusal such
							// as an unknown user is explained.
							ToastUtils.show(context, js.optString("message"));
							// optInt yields 0 when status is missing, so only an explicit 1 closes
							// the screen; any other value leaves it open for another try.
							if (js.optInt("status") == 1) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not a JSON object gets a generic server-error toast,
							// and the screen stays open.
							ToastUtils.show(context, getResources().getString(R.string.dialog_connect_server_err));
						}
					}
				});
	}
}
