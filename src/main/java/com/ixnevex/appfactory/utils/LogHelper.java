/*
 * Writes a time-stamped line to logcat and, when FileUtil.CACHE is set, appends the same line to a
 * file there. The line is the time, then where, then message, separated by single spaces. Each
 * call opens the file in append mode, writes one line and closes it, so nothing stays open between
 * calls.
 */
package com.ixnevex.appfactory.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Start-up log: each line goes to logcat and is appended to FileUtil.CACHE/startlog.txt.
 */
public class LogHelper {
    static final String TAG = "LogHelper";
    static final String LOG_FILE = "startlog.txt";

    public static void saveLog(String message, String where) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
                + " " + where + " " + message;
        Log.d(TAG, line);
        if (TextUtils.isEmpty(FileUtil.CACHE)) {
            return;
        }
        FileWriter writer = null;
        try {
            // CACHE is joined to the file name directly, so it must end with a path separator for
            // the file to land inside that directory.
            writer = new FileWriter(FileUtil.CACHE + LOG_FILE, true);
            writer.write(line + "\n");
        } catch (Exception e) {
            // Write failures are logged only; the caller never sees an exception.
            Log.d(TAG, "" + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
