package com.ixnevex.project.dongtai.model;

/**
 * One entry of a DongTai grid. needToken is the web page's login mode (0 none, 1 asked on open,
 * 2 asked when a link is followed).
 */
public class DongTaiGridItemData {
	public String title;
	public String url;
	/**
	 * Copied as is from the *_tokens array. readItems checks no range.
	 */
	public int needToken;
	public int iconResId;
}
