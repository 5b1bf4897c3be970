/*
 * Collects static helpers used by views and screens: typed view lookup, locale checks, drawable
 * tinting, unit conversion, toasts, clipboard, app settings and a SHA-256 cache file path. The
 * only shared state is shownDialogs. showMessage adds to it, and each dialog's dismiss listener
 * and dismissAllDialog remove from it, always while synchronized on the list itself. tintDrawable
 * is the one tinting path, used by setImageTintColor and by EffButton.
 */
package com.ixnevex.assembly.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.assemblyl.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 */
public class Utility {

	/**
	 * 通过 showMessage 显示中的对话框，dismissAllDialog 时一起关闭
	 */
	protected static final List<Dialog> shownDialogs = new ArrayList<Dialog>();

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	protected static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Unchecked cast to whatever type the caller expects; a wrong T fails with ClassCastException
	 * at the call site, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Window window, int id) {
		return (T) window.findViewById(id);
	}

	/**
	 * 当前界面语言是否为 languageCode（如 "ar" 或 "ar_EG"，只比较语言部分）
	 */
	public static boolean checkLanguageCodeEquals(String languageCode, Context context) {
		if (TextUtils.isEmpty(languageCode) || context == null) {
			return false;
		}
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null || TextUtils.isEmpty(locale.getLanguage())) {
			return false;
		}
		// Only the part before the first underscore or hyphen is compared, ignoring case: "ar_EG"
		// and "AR-SA" both match a locale whose language is "ar".
		String code = languageCode.split("[_-]")[0];
		return code.equalsIgnoreCase(locale.getLanguage());
	}

	/**
	 * 阿拉伯语界面时文字从右向左排列并右对齐
	 */
	public static void setArabicTxtMode(TextView textView, Context context) {
		if (checkLanguageCodeEquals(context.getResources().getString(R.string.language_arabic), context)) {
			textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			// Keeps the vertical gravity bits and replaces the horizontal ones with RIGHT, so
			// CENTER becomes CENTER_VERTICAL combined with RIGHT.
			textView.setGravity((textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.RIGHT);
		}
	}

	/**
	 * 按名称查资源 id，找不到时返回 0
	 */
	public static int getResId(Context context, String name, String defType) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		}
		// Searches only this app's package; an unknown name also yields 0 from getIdentifier.
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	public static Drawable tintDrawable(int color, Drawable drawable) {
		return tintDrawable(ColorStateList.valueOf(color), drawable);
	}

	/**
	 * 给 drawable 着色，返回着色后的 drawable（与传入的可能是同一个对象）
	 */
	public static Drawable tintDrawable(ColorStateList colors, Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// mutate() is called first so the tint does not spread to other drawables that share the
		// same loaded state.
		Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
		DrawableCompat.setTintList(wrapped, colors);
		return wrapped;
	}

	public static void setImageTintColor(int color, ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			imageView.setImageDrawable(tintDrawable(color, drawable));
		}
	}

	public static void setViewBackGroundColor(int color, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setBackgroundColor(color);
			}
		}
	}

	public static int dpToPx(Context context, int dp) {
		// Converts with the display density and truncates toward zero: at density 2.625, 10 dp is
		// 26.25 and returns 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * 单行文字的高度
	 */
	public static int getTextViewHeight(TextView textView) {
		Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
		// Ascent is negative, so the difference is the full line height; it is rounded up so text
		// is not clipped, e.g. ascent -11.2 and descent 2.9 give 14.1 and return 15.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static boolean isMobileNO(String mobile) {
		// The whole string must match: exactly 11 digits, the first 1 and the second 3 to 9, with
		// no spaces, plus sign or country code.
		return !TextUtils.isEmpty(mobile) && MOBILE_PATTERN.matcher(mobile).matches();
	}

	public static void showToast(Context context, String text) {
		if (context != null && text != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void copyText(String text, Activity activity) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			// A null text is stored as an empty string.
			clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
		}
	}

	/**
	 * 设备是否有摄像头
	 */
	public static boolean haveCamera(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	/**
	 * 打开本应用的系统设置详情页（用于让用户手动开启权限）
	 */
	public static void getAppDetailSettingIntent(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 显示一个确定/取消提示框，确定时回调 okListener
	 */
	public static void showMessage(Activity activity, String title, String message,
			DialogInterface.OnClickListener okListener, boolean cancelable) {
		// Returns without showing anything if the activity is null or finishing, and okListener is
		// then never called.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.sure, okListener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setCancelable(cancelable);
		final AlertDialog dialog = builder.create();
		// Removes the dialog from the registry however it closes (a button, the back key or
		// dismissAllDialog), so the list holds only dialogs still showing.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				synchronized (shownDialogs) {
					shownDialogs.remove(dialog);
				}
			}
		});
		synchronized (shownDialogs) {
			shownDialogs.add(dialog);
		}
		dialog.show();
	}

	/**
	 * 关闭所有通过 showMessage 显示的对话框
	 */
	public static void dismissAllDialog() {
		List<Dialog> dialogs;
		synchronized (shownDialogs) {
			// Copies and clears under the lock, then dismisses from the copy, because each dismiss
			// fires the listener that removes from shownDialogs and would change the list in the
			// middle of the loop.
			dialogs = new ArrayList<Dialog>(shownDialogs);
			shownDialogs.clear();
		}
		for (Dialog dialog : dialogs) {
			// A dismiss that throws is logged, and the remaining dialogs are still closed.
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Glide 磁盘缓存中 url 对应的文件（缓存目录 image_manager_disk_cache，文件名为 url 的 SHA-256 加 ".0"）
	 */
	public static File getGlideCacheFilePath(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			// Each byte becomes two lowercase hex digits, so the file name is 64 characters
			// followed by ".0".
			for (byte b : hash) {
				name.append(String.format("%02x", b & 0xff));
			}
			File dir = new File(context.getCacheDir(), "image_manager_disk_cache");
			return new File(dir, name + ".0");
		} catch (Exception e) {
			// Returns null on any failure, as it does for an empty url; the returned File is only
			// a path and the file may not exist.
			e.printStackTrace();
			return null;
		}
	}
}
