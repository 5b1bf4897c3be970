/*
 * Reads a whole asset file as UTF-8 text through FileUtil.readText, which also closes the stream;
 * any exception gives an empty string.
 */
package com.ixnevex.assembly.util;

import android.content.Context;

/**
 * assets 目录下文件的读取
 */
public class AssetsManager {

	/**
	 * 以 UTF-8 读取 assets 中的文本文件，读取失败返回 ""
	 */
	public static String getTextFromAssetsFile(Context context, String fileName) {
		try {
			return FileUtil.readText(context.getAssets().open(fileName));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
