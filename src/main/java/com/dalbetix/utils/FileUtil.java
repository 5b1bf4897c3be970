package com.dalbetix.utils;

/**
 * The share module's name for the app's file helper (com.ixnevex.assembly.util.FileUtil): CACHE,
 * initPackage and saveTextFile come from there. Adds the short log form used by the share and
 * login callbacks.
 */
public class FileUtil extends com.ixnevex.assembly.util.FileUtil {

	/**
	 * Writes content to the file fileName in the CACHE folder.
	 */
	public static void saveData(String content, String fileName) {
		// Delegates to the inherited three-argument form, with CACHE as the folder, so callers
		// pass only the file name.
		saveData(content, CACHE, fileName);
	}
}
