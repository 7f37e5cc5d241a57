/*
 * Static helper around one shared ProgressDialog field. Showing a dialog replaces any dialog still
 * open, and dismissing closes it if visible and clears the field.
 */
package com.cn.pelrivio.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框，同一时间只显示一个
 */
public class ProgressDialogUtil {
	private static ProgressDialog dialog;

	public static void showProgressDlg(Context context, String msg) {
		// Closes an earlier dialog so it is not left on screen after its reference is lost.
		dismissProgressDlg();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// The back key cannot close it, so only dismissProgressDlg does.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismissProgressDlg() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
