package com.multi.choosepic;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection shared between the picker screens and the screen that uses the pick: drr holds the
 * local paths chosen in the grid, bmp the bitmaps made from them so far and max how many of drr
 * have been turned into bmp. The pickers reset all three when they open.
 */
public class Bimp {
	/**
	 * Static, so every screen in the process shares these same lists and counter; resetting them
	 * in one picker changes them for all.
	 */
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
}
