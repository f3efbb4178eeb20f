/*
 * Shows a web page inside this screen, choosing the address from the "name" extra, which is also
 * shown as the title. onCreate reads the extra and calls findView, which picks the URL and sets up
 * the WebView through show_web; onStart then loads that URL, but only while the WebView has no
 * page yet. The WebViewClient records each finished page in urlString, and both the back icon and
 * the back key read it: they step back in history only from an info detail page and otherwise
 * close the screen. JavaScript alert and confirm calls are shown as native dialogs.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.R;

@SuppressLint("SetJavaScriptEnabled")
public class LocalWebActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;
	private String name;
	private LinearLayout ll_loading;
	/**
	 * Address chosen by findView and loaded by onStart; it stays null when the name matches none
	 * of the branches.
	 */
	private String url;
	/**
	 * Last URL reported by onPageFinished, so it only has a value once a page has finished
	 * loading.
	 */
	private String urlString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_web);
		Intent intent = getIntent();
		// findView calls name.equals, so callers must always supply this extra.
		name = intent.getStringExtra("name");
		findView();
	}

	private void findView() {
		TextView tView = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tView.setText(name);
		mWebView = (WebView) findViewById(R.id.mWebView);
		ll_loading = (LinearLayout) findViewById(R.id.ll_wv_loading);
		// The first matching title wins. The evaluation and exam branches build the query from the
		// class_id extra and the user_id field this class inherits. For example, class_id "12" and
		// user_id "5" give evaluation.do?class_id=12&user_id=5.
		if (name.equals("教学评估")) {
			String class_id = getIntent().getStringExtra("class_id");
			url = "http://learning.example/tm/device/evaluation.do?class_id="
					+ class_id + "&user_id=" + user_id;

		} else if (name.equals("考试中心")) {
			String class_id = getIntent().getStringExtra("class_id");
			url = "http://learning.example/tm/device/exam_user!classExam.do?class_id="
					+ class_id + "&user_id=" + user_id;
		} else if (name.equals("推荐")) {
			// The recommendation entry loads whatever URL the caller passed, unchanged.
			url = getIntent().getStringExtra("url");
		} else if (name.equals("课程考试")) {
			// A missing extra becomes -1 and is sent to the server as user_course_id=-1.
			int userCourseID = getIntent().getIntExtra("user_course_id", -1);
			url = "http://learning.example/tm/device/course_exam!start.do?user_course_id="
					+ userCourseID + "&user_id=" + user_id;
		} else if (name.equals(getResources().getString(R.string.item_zxdt))) {
			url = "http://learning.example/portal/info!mobileInfoList.action?info.category_id=teaching";
		} else if (name.equals(getResources().getString(R.string.item_gszq))) {
			url = "http://learning.example/portal/info!mobileInfoList.action?info.category_id=cityzone";
		} else if (name.equals(getResources().getString(R.string.item_tzgg))) {
			url = "http://learning.example/portal/info!mobileInfoList.action?info.category_id=notice";
		} else if (name.equals(getResources().getString(R.string.item_zcwj))) {
			url = "http://learning.example/portal/info!mobileInfoList.action?info.category_id=policy";
		} else if (name.equals(getResources().getString(R.string.item_xxph))) {
			url = "http://learning.example/portal/index!mobileOrder.action";
		} else if (name.equals(getResources().getString(R.string.item_notice))) {
			// A missing id defaults to 1, so the detail page for info.id=1 opens.
			int id = getIntent().getIntExtra("id", 1);
			url = "http://learning.example/portal/info!mobileDetail.action?info.id="
					+ id;
		} else if (name.equals(getResources().getString(R.string.studyfiles))) {
			url = "http://learning.example/tm/device/user_record.do?user_id=" + user_id;
		}
		// The WebView must be configured here, in onCreate, because onStart reads it straight
		// afterwards.
		show_web(mWebView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only the first start loads the page; a later start keeps where the user went.
		if (mWebView.getUrl() == null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back steps through history only when the last finished page is a detail page. From
			// the list pages it closes the activity.
			if (mWebView.canGoBack() && urlString.contains("mobileDetail.action")) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Configures the WebView once: JavaScript, scroll bars and layout, a client that keeps
	 * navigation in place and records pages, and a chrome client that drives the loading overlay
	 * and the JS dialogs.
	 */
	public void show_web(WebView my_web) {
		my_web.requestFocus();
		my_web.getSettings().setJavaScriptEnabled(true);
		my_web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		my_web.setHorizontalScrollBarEnabled(false);

		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// zoom out so that the page content fits the screen width
		mWebView.getSettings().setLoadWithOverviewMode(true);

		my_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps every navigation
				// inside this WebView, so a link never hands off to another app.
				view.loadUrl(url);
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				urlString = url;
			}
		});

		my_web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				// The loading overlay is hidden on the first page that reaches 100 and is never
				// shown again.
				if (newProgress == 100)
				{
					ll_loading.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				// Returning true tells the WebView that the alert was handled here, so it shows no
				// default dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle(getResources().getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton("确定", null);
				// 禁止响应按back键的事件
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				result.confirm();// 因为没有绑定事件，需要强行confirm,否则页面会变黑显示不了内容。
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
									   final JsResult result) {
				// Each button resolves the JsResult, so the page script gets true or false. The
				// cancel listener below resolves it as cancel when the dialog is dismissed without
				// a button.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle(getResources().getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										result.confirm();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										result.cancel();
									}
								});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
				builder.setCancelable(false);
				return true;
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Uses the same rule as the back icon in onClick.
		if (mWebView.canGoBack() && urlString.contains("mobileDetail.action")) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
