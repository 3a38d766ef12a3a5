/*
 * Builds the XML messages and draft files this app works with: a program-name lookup in a local
 * programList.xml, drafts saved as XML under a caller-given folder, and report and login request
 * strings. addCaoGao picks one of the two draft builders by its flag, stamps the file name with
 * geiDate, and the builders stamp the body with geiDateAll. Every builder pastes its arguments
 * straight into string templates, mostly inside CDATA sections, and does no further escaping. The
 * static copyTask list is shared by the whole process.
 */
package com.garvavia.any.shaoyang.view.util;

import android.os.Environment;

import com.garvavia.any.shaoyang.data.bean.TaskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonUtil {
	
	/**
	 * Public, static and mutable, so any caller can change it and it lasts as long as the class
	 * stays loaded.
	 */
	public static List<TaskInfo> copyTask = new ArrayList<TaskInfo>();
	
	

	/**
	 * @param programId
	 * @return 根据栏目ID从本地栏目列表中获取栏目名称，找不到时返回传入的ID
	 */
	public static String getNameById(String programId){
		System.out.println("开始  获取栏目名称");
		DocumentBuilderFactory	dbf;
		DocumentBuilder	db;
		Document doc;
		File sd = Environment.getExternalStorageDirectory();
		String path = sd.getAbsolutePath()+ "/jwzt/program/programList.xml";
		File file = new File(path);
		// With no file the ID is returned unchanged; a parse error or any other exception is
		// printed and also ends with the unchanged ID.
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				dbf = DocumentBuilderFactory.newInstance();
				db = dbf.newDocumentBuilder();
				doc = db.parse(fis);
				Element elme = doc.getDocumentElement();
				NodeList childNodes = elme.getChildNodes();
				//==外层遍历 Program
				for (int i = 0; i < childNodes.getLength(); i++) {
					Node node = childNodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE
							&& node.getNodeName().equals("Program")) {
					//====内层遍历
						NodeList cn = node.getChildNodes();
						Node _node = null;
						boolean isFindPid = false;
						System.out.println("内层遍历次数："+cn.getLength());
						// isFindPid is reset for each Program, so a match in one Program never
						// carries over to the next.
						for (int j = 0; j < cn.getLength(); j++) {
						
								_node = cn.item(j);
								//------------找到 Pid
								if (_node.getNodeType() == Node.ELEMENT_NODE
										&& _node.getNodeName().equals("Pid")) {
									System.out.println(_node.getChildNodes().item(0).getNodeValue()+"   "+programId);
									//==============找到 想要获取Pid
									if(programId.equals(_node.getChildNodes().item(0).getNodeValue())){
										System.out.println("稿件 预览【ID 已找到】");
										isFindPid=true;
										//获取Pname Name节点
										_node=cn.item(j-2);
									}
								} 
								//============== Pid已经找到，接下来 找到Name相匹配
								if(isFindPid){
									if (_node.getNodeType() == Node.ELEMENT_NODE&& _node.getNodeName().equals("Pname")){
										System.out.println("【】"+_node.getNodeValue()+"    "+_node.getChildNodes().item(0).getNodeValue());
										programId = _node.getChildNodes().item(0).getNodeValue();
										return programId;
										}
								}
								
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	
		}
		return programId;
	}
	
	/**
	 * @return 唯一的ID（去掉横线的UUID，32位）
	 */
	public static String getUUID(){
		String id = UUID.randomUUID().toString();
		// Cuts out the hyphens at indexes 8, 13, 18 and 23 of the 36-character UUID, leaving 32
		// hex digits.
		id=id.substring(0,8)+id.substring(9,13)+id.substring(14,18)+id.substring(19,23)+id.substring(24);
		
		return id;
	}
	
	/*
	 * 添加草稿，返回草稿文件路径，失败时返回空字符串
	 */
	public static  String addCaoGao(String flag,String path,String name,String programId,String category,String content,List<?> urls) {
		String caoGaoMSGPath = "";
		try {
			String msg = "";
			// The flag "copy" selects the builder that keeps only file names and adds "-copy" to
			// the file name; any other value, null included, gives the full-path version.
			if ("copy".equals(flag)) {
				msg = makeMessageDelPath(name, programId, category, content, urls);
			} else {
				msg = makeMessage(name, programId, category, content, urls);
			}
			File file = new File(path);
			// 生成文件夹
			file.mkdirs();
			String date = CommonUtil.geiDate();
			String newfileName ="";
			if ("copy".equals(flag)) {
				newfileName =  name + "-" + date +"-copy"+ ".xml";
			} else {
				newfileName =  name + "-" + date + ".xml";
			}
			File newfile = new File(file, newfileName);
			// FileOutputStream truncates, so a second draft with the same name on the same day
			// replaces the first.
			FileOutputStream outStream = new FileOutputStream(newfile);
			outStream.write(msg.getBytes());
			outStream.close();
			// Plain concatenation, unlike new File(file, name) above, so path needs a trailing
			// separator for the returned string to match the written file.
			caoGaoMSGPath = path + newfileName;
			System.out.println("#######################  结束____添加草稿    #########################################");
		} catch (IOException e) {
			System.out.println("==========添加草稿 发生异常==========");
			e.printStackTrace();
		}
		
		return caoGaoMSGPath;
	}

	public static String geiDateAll() {
		Date curDate = new Date();
		// A new formatter on each call, using the device's default time zone and locale.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = formater.format(curDate);
		return dateStr;
	}
	public static String geiDate() {
		Date curDate = new Date();
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = formater.format(curDate);
		return dateStr;
	}
	public static String makeMessage(String name,String programId,String category,String content,List<?> urls){
		String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
				"<Mobile>" +
				"<head>" +
				"<action>1</action>" +
				"<mode>1</mode>" +
				"</head>" +
				"<body>" +
				"<datetime><![CDATA["+geiDateAll()+"]]></datetime>" +
				"<title><![CDATA["+name+"]]></title>" +
				"<node><![CDATA["+programId+"]]></node>" +
				"<content><![CDATA["+content+"]]></content>" +
				"<username><![CDATA["+category+"]]></username>";
		String pics = "<pics>";
		String videos = "<videos>";
		// Each element is cast to String, so a list holding anything else throws
		// ClassCastException; null entries are skipped.
		for (int i = 0; i < urls.size(); i++) {
			String url =(String) urls.get(i);
			if(url !=null){
				// Extension checks are case-sensitive, so ".JPG" or any other extension goes in
				// neither list; an empty list still yields empty <pics></pics><videos></videos>.
				if(url.endsWith(".png")){
					pics += "<file><path>" + url + "</path>" + "</file>";
				}else if(url.endsWith(".jpg")){
					pics += "<file><path>" + url + "</path>" + "</file>";
				}else if(url.endsWith(".bmp")){
					pics += "<file><path>" + url + "</path>" + "</file>";
				}
				if(url.endsWith(".3gp")){
					videos += "<file><path>" + url + "</path>" + "</file>";
				}else if(url.endsWith(".mp4")){
					videos += "<file><path>" + url + "</path>" + "</file>";
				}else if(url.endsWith(".wmv")){
					videos += "<file><path>" + url + "</path>" + "</file>";
				}
			}
		}
		pics+="</pics>";
		videos+="</videos>";
		return str+pics+videos+"</body>" +"</Mobile>";
	}
	
	/**
	 * @param name
	 * @param programId
	 * @param category
	 * @param content
	 * @param urls
	 * @return 草稿报文，文件路径只保留文件名
	 */
	public static String makeMessageDelPath(String name,String programId,String category,String content,List urls){
		String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
				"<Mobile>" +
				"<head>" +
				"<action>1</action>" +
				"<mode>1</mode>" +
				"</head>" +
				"<body>" +
				"<datetime><![CDATA["+geiDateAll()+"]]></datetime>" +
				"<title><![CDATA["+name+"]]></title>" +
				"<node><![CDATA["+programId+"]]></node>" +
				"<content><![CDATA["+content+"]]></content>" +
				"<username><![CDATA["+category+"]]></username>";
		String pics = "<pics>";
		String videos = "<videos>";
		for (int i = 0; i < urls.size(); i++) {
			String url =(String) urls.get(i);
			if(url !=null){
				if(url.endsWith(".png")){
					// lastIndexOf returns -1 when there is no slash, so +1 keeps the whole string;
					// "/sdcard/a/b.jpg" becomes "b.jpg".
					pics += "<file><path>" + url.substring(url.lastIndexOf("/")+1) + "</path>" + "</file>";
				}else if(url.endsWith(".jpg")){
					pics += "<file><path>" + url.substring(url.lastIndexOf("/")+1) + "</path>" + "</file>";
				}else if(url.endsWith(".bmp")){
					pics += "<file><path>" + url.substring(url.lastIndexOf("/")+1) + "</path>" + "</file>";
				}
				if(url.endsWith(".3gp")){
					videos += "<file><path>" + url.substring(url.lastIndexOf("/")+1) + "</path>" + "</file>";
				}else if(url.endsWith(".mp4")){
					videos += "<file><path>" + url.substring(url.lastIndexOf("/")+1) + "</path>" + "</file>";
				}else if(url.endsWith(".wmv")){
					videos += "<file><path>" + url.substring(url.lastIndexOf("/")+1) + "</path>" + "</file>";
				}
			}
		}
		pics+="</pics>";
		videos+="</videos>";
		return str+pics+videos+"</body>" +"</Mobile>";
	}
	
	/**
	 * 回传稿件 
	 */
	public static String makeRealBackMsg(String name, String address, String level, String content) {
		// The address argument fills Author, Address is always the text null, and level goes in
		// without CDATA.
		String xmlContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LiveingRequest><Title><![CDATA["
				+  name
				+ "]]></Title><Address><![CDATA[null]]></Address><Author><![CDATA["
				+ address
				+"]]></Author><Level>"+level
				+"</Level><Text><![CDATA["+content
				+ "]]></Text></LiveingRequest>";
		return xmlContent;
	}
	
	
	/**
	 * @param userName
	 * @param pwd
	 * @return 系统登录 报文
	 */
	public static String makeLoginMsg(String userName,String pwd){
		// The password is sent only as returned by Md5.getMD5ofStr, while userName goes in raw
		// without CDATA.
		Md5 md = new Md5();
		String xmlContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Login><UserName>"
				+ userName
				+ "</UserName><PassWord>"
				+ md.getMD5ofStr(pwd) + "</PassWord><Address>null</Address></Login>";
		return xmlContent;
	}
}
