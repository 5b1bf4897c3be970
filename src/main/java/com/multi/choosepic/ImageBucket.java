package com.multi.choosepic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One album (MediaStore bucket) with its pictures or videos. imageList is an ArrayList, so it can
 * be put into an Intent as a Serializable.
 */
public class ImageBucket implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept apart from imageList; this is the number the album list shows beside the name.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
