/*
 * Static helpers that show toasts and a single-button alert dialog. showDialog builds on
 * callDialogMsgPositiveButton to move focus to a given EditText after the user confirms.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public class UIs {

	/**
	 * This overload takes a string resource id instead of text.
	 */
	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	// 提示信息，只有确定按钮
	public static void callDialogMsgPositiveButton(Activity activity, int msgId,
			DialogInterface.OnClickListener listener) {
		// The listener may be null, in which case the button only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(msgId)
				.setPositiveButton("确定", listener).show();
	}

	// 提示信息，确定后输入框获得焦点
	public static void showDialog(Activity activity, int msgId, final EditText editText) {
		// The listener captures editText, so that view stays reachable until the dialog is gone.
		callDialogMsgPositiveButton(activity, msgId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editText.requestFocus();
			}
		});
	}
}
