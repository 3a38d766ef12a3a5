/*
 * Carries one content item's id, name, text, times, play and image addresses and two flags as
 * plain fields behind getters and setters, with no checks or logic between them. Every field is a
 * String, boolean or ArrayList of String, so an instance serializes with no extra code.
 */
package com.garvavia.any.shaoyang.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentBean implements Serializable
{
	/**
	 * Fixed at 1L so Java serialization keeps accepting stored streams after fields change, as
	 * long as the changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * SELECT and HISTORY start false for a new bean and change only through their setters.
	 */
	private boolean SELECT = false;
	
	private boolean HISTORY = false;
	
	private String id;
	
	private String name;
	
	private String playurls;
	private String description;
	private String pubtime;
	
	/**
	 * Both lists are stored and returned as the same object the caller passed, so changes through
	 * either reference show in the bean.
	 */
	private ArrayList<String> imageurl;
	
	
	private String preTitle;
	
	private String director;
	
	private String content;
	
	private String news_arg5;
	private String comment_url;
	private String click_url;
	private ArrayList<String> piclist;

	public String getName()
	{
		return name;
	}

	public String getNews_arg5() {
		return news_arg5;
	}

	public void setNews_arg5(String news_arg5) {
		this.news_arg5 = news_arg5;
	}

	/**
	 * Static accessor for the constant above; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPreTitle()
	{
		return preTitle;
	}

	public void setPreTitle(String preTitle)
	{
		this.preTitle = preTitle;
	}

	public String getPlayurls()
	{
		return playurls;
	}

	public void setPlayurls(String playurls)
	{
		this.playurls = playurls;
	}

	public String getPubtime()
	{
		return pubtime;
	}
	
	public ArrayList<String> getImageurl() {
		return imageurl;
	}

	public void setImageurl(ArrayList<String> imageurl) {
		this.imageurl = imageurl;
	}

	public void setPubtime(String pubtime)
	{
		this.pubtime = pubtime;
	}

	public boolean isSELECT()
	{
		return SELECT;
	}

	public void setSELECT(boolean sELECT)
	{
		SELECT = sELECT;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public boolean isHISTORY()
	{
		return HISTORY;
	}

	public void setHISTORY(boolean hISTORY)
	{
		HISTORY = hISTORY;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDirector()
	{
		return director;
	}

	public void setDirector(String director)
	{
		this.director = director;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getComment_url() {
		return comment_url;
	}

	public void setComment_url(String comment_url) {
		this.comment_url = comment_url;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public ArrayList<String> getPiclist() {
		return piclist;
	}

	public void setPiclist(ArrayList<String> piclist) {
		this.piclist = piclist;
	}

}
