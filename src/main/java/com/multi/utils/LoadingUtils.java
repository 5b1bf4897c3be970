package com.multi.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Modal loading dialog shown while the pickers scan the albums.
 */
public class LoadingUtils {
	private Activity activity;
	private ProgressDialog dialog;

	public LoadingUtils(Activity activity) {
		this.activity = activity;
	}

	public void showLoadingDialog(String message) {
		// One dialog per helper, reused by later calls; only its message changes.
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setMessage(message);
		// Not shown for a finishing activity, whose window is going away; a call while showing
		// only updates the text.
		if (!activity.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the window may already be gone if the activity was closed meanwhile
			}
		}
	}
}
