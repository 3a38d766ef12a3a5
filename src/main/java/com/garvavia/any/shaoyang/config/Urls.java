/*
 * Holds as string constants the fixed addresses for XML feeds, several mobile pages, search, a
 * forum and a feedback endpoint.
 */
package com.garvavia.any.shaoyang.config;

public class Urls{
	public static final String BASIC_URL="http://mobile.broadcaster.example/nodeXml/11564.xml";
	public static final String ASSEMBLED="";
	public static final String BROKE="";
	public static final String LIVE="http://mobile.broadcaster.example/manualXml/LiveChannel/live.xml";
	public static final String LONGBUS="http://m.mediagroup.example/Pbus.shtml";
	public static final String BROADCAST="http://m.mediagroup.example/manualXml/liveChannel/livefm.xml";
	public static final String CITYBUS="http://m.mediagroup.example/Cbus.shtml";
	public static final String TRAINSHTML="http://m.newsportal.example/train.shtml";
	public static final String TRAIN="http://ask.newsportal.example/";
	public static final String FLIGHT="http://m.mediagroup.example/flight.shtml";
	/**
	 * Points at a PNG image rather than a page.
	 */
	public static final String ABOUTOUR="http://mobile.broadcaster.example/manualXml/aboutUs/aboutUs_android@2x.png";
	public static final String SEARCH= "http://search.broadcaster.example/searcher/search";
	/**
	 * SEARCH followed by "?", so text appended to it becomes the query string; being built from
	 * constants, it is itself a compile-time constant.
	 */
	public static final String urltoget = SEARCH+ "?";
	public static final String FORUM= "http://forum.newsportal.example";
	public static final String OPINION= "http://mobile.broadcaster.example/soms4/web/PHPUserinfo/feedback_interface.jsp";
	

}
