package com.ixnevex.baoliao.model;

/**
 * One published baoliao (news tip) in the list: its title, description and type.
 */
public class DisCloseListItem {
	protected String title;
	protected String description;
	protected String type;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}
}
