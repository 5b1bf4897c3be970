/*
 * Serializable holder for one titled clip with a duration string and a list of URLs.
 */
package com.ixnevex.ftp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClipsItem implements Serializable {
	public String title;
	public String duration;
	public List<String> urls = new ArrayList<String>();
}
