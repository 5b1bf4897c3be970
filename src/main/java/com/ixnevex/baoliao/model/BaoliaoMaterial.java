/*
 * Plain holder for one upload item's name, description and file path.
 */
package com.ixnevex.baoliao.model;

public class BaoliaoMaterial {

	public String name;
	
	public String descript;
	
	public String path;
}
