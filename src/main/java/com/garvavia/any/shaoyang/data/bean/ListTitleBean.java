/*
 * Carries one first-level XML node as plain fields. The two lists hold the node's page addresses
 * and images and stay null until their setters run.
 */
package com.garvavia.any.shaoyang.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 第一层XML中的一个节点：名称、类型(attr)、各页XML地址、节点图片、摘要
 */
public class ListTitleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String attr;
	private ArrayList<String> address;
	private ArrayList<String> imageurl;
	private String prop1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this bean. The
	 * setter takes an ArrayList, which keeps the field serializable.
	 */
	public List<String> getAddress() {
		return address;
	}

	public void setAddress(ArrayList<String> address) {
		this.address = address;
	}

	public List<String> getImageurl() {
		return imageurl;
	}

	public void setImageurl(ArrayList<String> imageurl) {
		this.imageurl = imageurl;
	}

	public String getProp1() {
		return prop1;
	}

	public void setProp1(String prop1) {
		this.prop1 = prop1;
	}
}
