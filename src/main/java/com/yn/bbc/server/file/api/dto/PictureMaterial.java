/*
 * A picture entry that the repository saves and returns as it is. url holds the stored FastDFS
 * path without the web host. The getPage test expects tag filters to keep only materials holding
 * every requested tag.
 */
package com.yn.bbc.server.file.api.dto;

import java.io.Serializable;

public class PictureMaterial implements Serializable {

	private String id;

	private String name;

	private String url;

	private String group;

	private String[] tags;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

}
