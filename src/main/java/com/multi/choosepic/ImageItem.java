package com.multi.choosepic;

import java.io.Serializable;

/**
 * One picture or video of an album: its MediaStore id, file path, thumbnail path (may be null)
 * and whether it is chosen in the grid.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String imagePath;
	public String thumbnailPath;
	/**
	 * The grid clears this on opening, so choices from an earlier visit never count.
	 */
	public boolean isSelected = false;
}
