/*
 * Holds one draft submission as plain serializable fields filled through setters. Every field is
 * null until it is set.
 */
package com.garvavia.any.shaoyang.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆料稿件：草稿XML中的标题、栏目、作者、内容及附件路径
 */
public class RSSBean implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized drafts stay readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String type;
	private String author;
	private String content;
	private String action;
	private String mode;
	private String datetime;
	/**
	 * Attachment file paths. getList hands back this same list, so changes made through it alter
	 * the bean.
	 */
	private ArrayList<String> list;
	private String dataXmlPath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public String getDataXmlPath() {
		return dataXmlPath;
	}

	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}
}
