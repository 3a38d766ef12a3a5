/*
 * Talks to the mobile server servlet. open builds a connection for one function name, and the
 * other methods use it to download the column list to external storage, read that file back, ask
 * how much of an upload the server already holds, and confirm an upload is complete. Every network
 * method catches its own errors and returns null or false instead of throwing, so callers must
 * check for those values.
 */
package com.garvavia.any.shaoyang.data.util;

import android.os.Environment;

import com.garvavia.any.shaoyang.data.bean.ProgramInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 与手机服务器(MobileServlet)的请求：栏目列表、上传请求(断点)、上传结束确认
 */
public class SendRequestManager {
	/**
	 * Extra query parameters ride inside the function argument, as in "UpLoadRequest&FileID=...",
	 * because that argument is appended right after "function=".
	 */
	public static final String SERVLET = "/mobileServer/cms/service/cms.Interface.MobileServlet?function=";

	private static File programFile() {
		return new File(Environment.getExternalStorageDirectory(),
				"shaoyang/program/programList.xml");
	}

	/**
	 * 打开手机服务器某个function的连接
	 */
	public static HttpURLConnection open(String hostPort, String function) throws Exception {
		// The connection is only configured here. The network request happens when the caller
		// writes to it or asks for the response code.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + hostPort + SERVLET
				+ function).openConnection();
		conn.setConnectTimeout(6 * 1000);
		conn.setReadTimeout(5 * 1000);
		return conn;
	}

	/**
	 * 下载栏目列表，保存为 shaoyang/program/programList.xml
	 */
	public static boolean sendProgramRequest(String hostPort) {
		try {
			HttpURLConnection conn = open(hostPort, "GetProgramList");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File file = programFile();
			file.getParentFile().mkdirs();
			// Downloading into a .tmp file and renaming it means a failed download never leaves a
			// half-written programList.xml for getProgramList to parse.
			File temp = new File(file.getPath() + ".tmp");
			FileUtil.saveStream(conn.getInputStream(), temp);
			return temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取本地栏目列表，没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public static List<ProgramInfo> getProgramList() {
		File file = programFile();
		if (!file.exists()) {
			return null;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// ProgramHandlet按localName匹配标签
			factory.setNamespaceAware(true);
			ProgramHandlet handler = new ProgramHandlet();
			factory.newSAXParser().parse(file, handler);
			return handler.getValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传前询问服务器该文件已收到多少字节(断点)
	 */
	public static ServerMsgInfo sendUpRequest(String hostPort, String fileName) {
		try {
			HttpURLConnection conn = open(hostPort,
					"UpLoadRequest&FileID=" + URLEncoder.encode(fileName, "UTF-8"));
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
					.getDocumentElement();
			is.close();
			ServerMsgInfo info = new ServerMsgInfo();
			NodeList nodes = root.getChildNodes();
			// Only direct children of the root are read. Whitespace text nodes and unknown
			// elements match no name and are skipped, and a missing element leaves its field
			// unset.
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				String value = node.getTextContent().trim();
				if ("Success".equals(node.getNodeName())) {
					info.setSuccess(value);
				} else if ("FileID".equals(node.getNodeName())) {
					info.setFileID(value);
				} else if ("Breakpoints".equals(node.getNodeName())) {
					info.setBreakpoints(value);
				} else if ("message".equals(node.getNodeName())) {
					info.setMessage(value);
				}
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传完毕后确认，服务器收全文件时返回"1"
	 */
	public static String sendUpOverRequest(String hostPort, String fileName) {
		try {
			HttpURLConnection conn = open(hostPort,
					"UpLoadOver&FileID=" + URLEncoder.encode(fileName, "UTF-8"));
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// A null result means the request itself failed, which callers can tell apart from any
			// code the server sent back.
			return new String(ContentHttpParser.readInput(conn.getInputStream()), "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
