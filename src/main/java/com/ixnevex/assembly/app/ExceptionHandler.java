/*
 * Installs one shared crash logger as the default uncaught exception handler. init stores the
 * context and keeps the previous default handler. uncaughtException logs the thread name, package
 * and stack trace, writes them to a file when CRASH is set, then passes the exception to the kept
 * handler, if there is one.
 */
package com.ixnevex.assembly.app;

import android.content.Context;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入 FileUtil.CRASH 目录，再交给系统原来的处理器
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ExceptionHandler";
	private static ExceptionHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;

	private ExceptionHandler() {
	}

	public static synchronized ExceptionHandler getInstance() {
		if (instance == null) {
			instance = new ExceptionHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when this handler is already installed stops a second init from storing this
		// object as its own previous handler, which would make it call itself endlessly.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			printWriter.println("thread: " + thread.getName());
			if (mContext != null) {
				printWriter.println("package: " + mContext.getPackageName());
			}
			ex.printStackTrace(printWriter);
			printWriter.close();
			Log.e(TAG, writer.toString());
			if (FileUtil.CRASH.length() > 0) {
				// 进程马上要结束，这里同步写入
				String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
				FileUtil.saveData(writer.toString(), FileUtil.CRASH, "crash-" + time + ".log");
			}
		} catch (Throwable e) {
			// 记录失败不影响后续处理
		}
		// This runs even when logging failed, because the catch above swallows every Throwable.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
