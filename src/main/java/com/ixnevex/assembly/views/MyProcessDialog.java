/*
 * Builds a loading dialog with a fixed theme and layout; outside touches do not close it, but
 * cancelable is left unchanged.
 */
package com.ixnevex.assembly.views;

import android.app.Dialog;
import android.content.Context;

import com.ixnevex.assemblyl.R;

/**
 * 加载中对话框（布局 disclose_progress_dialog，样式 MyProgressDialog），点击外部不消失
 */
public class MyProcessDialog extends Dialog {

	public MyProcessDialog(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.disclose_progress_dialog);
		setCanceledOnTouchOutside(false);
	}
}
