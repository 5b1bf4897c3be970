package com.multi.choosepic;

import android.os.Environment;

import java.io.File;

/**
 * Temp folder on the external storage for the reduced copies of chosen pictures.
 */
public class FileUtils {
	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/choosepic/";

	/**
	 * Deletes the files left in the temp folder by an earlier pick.
	 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		File[] files = dir.listFiles();
		// listFiles gives null when the folder is missing or unreadable; then nothing is deleted.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
		// Only plain files were removed, so this succeeds only if no subfolders remain.
		dir.delete();
	}
}
