/*
 * Builds dialogs for activities: the progress and custom dialogs are returned unshown for the
 * caller to show, while showDefaultConfirmDialog builds its dialog through getDefaultConfirmDialog
 * and shows it at once.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class HReaderViewUtils {

	public static void toast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 创建(未显示的)加载对话框
	 */
	public static Dialog progressCustomDialog(Activity activity, String msg, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		// Outside touches never cancel; the back key cancels only when cancelable is true, and
		// cancelListener runs then.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	/**
	 * 创建并显示确认对话框；negText为空时不显示取消按钮，监听为空时点击只关闭对话框
	 */
	public static Dialog showDefaultConfirmDialog(Activity activity, String title, String msg, String posText,
			String negText, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
		Dialog dialog = getDefaultConfirmDialog(activity, title, msg, posText, negText, posListener, negListener);
		dialog.show();
		return dialog;
	}

	public static Dialog getDefaultConfirmDialog(Activity activity, String title, String msg, String posText,
			String negText, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg);
		// A null listener leaves the button simply dismissing the dialog.
		builder.setPositiveButton(posText, posListener);
		// A null or empty negText leaves out the negative button, and negListener then goes
		// unused.
		if (!TextUtils.isEmpty(negText)) {
			builder.setNegativeButton(negText, negListener);
		}
		return builder.create();
	}

	/**
	 * 用自定义的内容创建(未显示的)对话框
	 */
	public static Dialog createCustomConfirmDialog1(Context context, View view, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(context);
		// The window feature must be requested before setContentView, or the framework throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}
}
