/*
 * Holds a display style code, one of the four constants, together with a list of image paths. Both
 * are package-visible and exposed only through getters.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;

public class CMSFieldStyle {
	
	public static final int None = 0;
	public static final int BigImgMode = 1;
	public static final int MultipleImg = 2;
	public static final int OnlyTitle = 3;
	
	int type = None;
	ArrayList<String> imgPath = new ArrayList<String>();
	
	public int getType() {
		return type;
	}

	public ArrayList<String> getImgPath() {
		return imgPath;
	}
}
