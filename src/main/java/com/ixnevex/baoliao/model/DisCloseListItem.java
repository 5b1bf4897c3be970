package com.ixnevex.baoliao.model;

/**
 * One published baoliao (news tip) in the list: its title, description and type, read from an
 * item of the getPaikeList reply through the setters.
 */
public class DisCloseListItem {
	/**
	 * fastjson's parseArray builds this with the implicit no-arg constructor and fills it by
	 * property name through the setters.
	 */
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(String type) {
		this.type = type;
	}
}
