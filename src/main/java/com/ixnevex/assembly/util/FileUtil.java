/*
 * Static file helpers around four directory paths that initPackage fills in under the app's files
 * directory; until then the paths are empty strings. Reads go through readText, which drains a
 * stream as UTF-8 and closes it; writes go through write, which creates missing parent folders and
 * overwrites the file. Crash logging formats the stack trace on the caller's thread and writes it
 * on a daemon thread.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用私有目录下的文件读写。目录在 initPackage 之后可用，路径都以 "/" 结尾。
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * 应用文件根目录
	 */
	public static String ROOT = "";
	/**
	 * 缓存目录：配置缓存、日志等
	 */
	public static String CACHE = "";
	/**
	 * 内容目录：搜索历史等用户数据
	 */
	public static String CONTENT = "";
	/**
	 * 崩溃日志目录
	 */
	public static String CRASH = "";

	/**
	 * 按应用的私有文件目录初始化各目录并创建它们
	 */
	public static void initPackage(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, and internal
		// storage is used then.
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		ROOT = base.getAbsolutePath() + "/";
		CACHE = ROOT + "cache/";
		CONTENT = ROOT + "content/";
		CRASH = ROOT + "crash/";
		createDirectory(CACHE);
		createDirectory(CONTENT);
		createDirectory(CRASH);
	}

	/**
	 * 创建目录（含上级目录），返回该目录
	 */
	public static File createDirectory(String path) {
		File dir = new File(path);
		// A failed mkdirs is only logged; the File is still returned, so callers cannot assume the
		// folder exists.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.w(TAG, "cannot create " + path);
		}
		return dir;
	}

	/**
	 * 去掉目录和后缀的文件名，如 "img/loading.png" 得到 "loading"
	 */
	public static String getFileNameNoSuffix(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		String name = path;
		// Query strings are cut first so a path like a/b.png?x=1.2 yields b rather than b.png?x=1.
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		int slash = name.lastIndexOf('/');
		if (slash >= 0) {
			name = name.substring(slash + 1);
		}
		int dot = name.lastIndexOf('.');
		// dot > 0 leaves names that start with a dot, such as .nomedia, unchanged, as well as
		// names with no dot.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name;
	}

	/**
	 * 文件存在且不为空
	 */
	public static boolean isFileEnable(File file) {
		return file != null && file.isFile() && file.length() > 0;
	}

	/**
	 * 读取文本文件，不存在或读取失败时返回 ""
	 */
	public static String readTextFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		try {
			return readText(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 以 UTF-8 读完并关闭一个流
	 */
	static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// The whole file is held in memory; decoding only after all bytes are in avoids
			// splitting a multibyte character across chunks.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			// The stream is closed even when reading fails, and close errors are swallowed so the
			// read's own exception propagates.
			close(in);
		}
	}

	/**
	 * 把文本写入 path（覆盖）
	 */
	public static void saveTextFile(String path, String content) {
		try {
			// A null content writes an empty file; IO errors are only printed.
			write(new File(path), (content == null ? "" : content).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把文本写入 dir 目录下的 fileName（覆盖）
	 */
	public static void saveData(String content, String dir, String fileName) {
		saveTextFile(new File(dir, fileName).getAbsolutePath(), content);
	}

	/**
	 * 把数据写入 dir 目录下的 fileName（覆盖）
	 */
	public static void saveData(byte[] data, String dir, String fileName) {
		try {
			write(new File(dir, fileName), data == null ? new byte[0] : data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在后台线程把异常信息写入崩溃日志目录（每次一个文件）
	 */
	public static void saveCrashInfo2FileDaemon(final Throwable ex) {
		if (ex == null) {
			return;
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		final String info = writer.toString();
		Log.e(TAG, info);
		// Before initPackage the crash folder is unknown, so the trace is only logged.
		if (TextUtils.isEmpty(CRASH)) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Millisecond time in the name keeps crashes close together in separate files.
				String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
				saveData(info, CRASH, "crash-" + time + ".log");
			}
		});
		// Daemon, so a pending write does not keep the JVM from exiting.
		thread.setDaemon(true);
		thread.start();
	}

	protected static void write(File file, byte[] data) throws IOException {
		File parent = file.getParentFile();
		// The mkdirs result is ignored; if it fails, the FileOutputStream constructor throws
		// FileNotFoundException.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// Closing in finally releases the file handle even when the write throws.
			out.close();
		}
	}

	protected static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
