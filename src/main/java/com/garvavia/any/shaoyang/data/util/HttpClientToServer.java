/*
 * Sends a search request with Keyword, pageSize and currentPage in the query string, in two ways.
 * doGet uses the Apache HttpClient and returns the whole body as one string. Any failure gives the
 * plain value "error" or "exception" instead of the body. doPost URL-encodes the keyword and opens
 * a POST connection through HttpURLConnection. It returns the raw response stream, or null if
 * anything throws.
 */
package com.garvavia.any.shaoyang.data.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 实现类
 */
public class HttpClientToServer {
	/**
	 * Get 方式请求服务器
	 * 
	 * @param urlAddress
	 * @return
	 */
	public String doGet(String keyword, String pagesize, String currentpage,
			String urlAddress) {
		String s = "";

		// The keyword goes into the URL as given here; only doPost encodes it.
		String getUrl = urlAddress + "?Keyword=" + keyword + "&pageSize="
				+ pagesize + "&currentPage=" + currentpage;
		HttpGet httpGet = new HttpGet(getUrl);
		HttpClient hc = new DefaultHttpClient();

		try {
			HttpResponse ht = hc.execute(httpGet);
			/** 请求成功 **/
			if (ht.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity he = ht.getEntity();
				InputStream is = he.getContent();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
				String line;
				while ((line = br.readLine()) != null) {
					// readLine drops line breaks, so lines join with no separator; for example
					// "<a>\n<b>" becomes "<a><b>".
					s += line;
				}
				is.close();// 关闭流
				br.close();
			} else {
				// Callers tell failures apart by these fixed values: "error" for a non-200 status
				// and "exception" for a thrown error.
				s = "error";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			s = "exception";
		} catch (IOException e) {
			e.printStackTrace();
			s = "exception";
		}
		return s;

	}

	public InputStream doPost(String keyword, String pagesize,
			String currentpage, String urlAddress) {
		System.out.println("keyword" + keyword);
		try {
			// If encoding throws, the raw keyword is used in the URL.
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String getUrl = urlAddress + "?Keyword=" + keyword + "&pageSize="
				+ pagesize + "&currentPage=" + currentpage;
		System.out.println("getUrl" + getUrl);

		if (getUrl != null) {
			try {
				URL target = new URL(getUrl);
				HttpURLConnection httpTarget = (HttpURLConnection) target
						.openConnection();
				httpTarget.setRequestMethod("POST");
				// No request body is written; the parameters travel only in the query string, and
				// getInputStream performs the request. The caller gets the open stream and has to
				// close it.
				httpTarget.setDoInput(true);

				/** 返回输入流 **/
				return httpTarget.getInputStream();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null means the connection or the response failed.
		return null;
	}

}
