/*
 * Sends a comment to a server as an HTTP GET and returns the reply as text. The action, user name
 * and comment text are UTF-8 URL-encoded and appended as query parameters to a caller-supplied
 * address. The response body is read and decoded as UTF-8, and the method returns null when the
 * request fails.
 */
package com.garvavia.any.shaoyang.data.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SubmitComment {
	/**
	 * urlAddress must already carry a query string, because the parameters are joined with a
	 * leading & rather than ?. If an encode call throws, that argument and the ones after it are
	 * sent unencoded.
	 */
	public String doGet(String submit,String Uername,String content,String urlAddress) {
		try {
			submit = URLEncoder.encode(submit, "UTF-8");
			content =URLEncoder.encode(content, "UTF-8");
			Uername =URLEncoder.encode(Uername, "UTF-8");
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		String getUrl = urlAddress+ "&action="
		+ submit+"&username="+Uername+"&content="+content;
		System.out.println("getUrl"+getUrl);
		System.out.println("getUrl"+getUrl);
		System.out.println("getUrl"+getUrl);
		if (getUrl != null) {
			try {
				URL target = new URL(getUrl);
				HttpURLConnection httpTarget = (HttpURLConnection) target
						.openConnection();
				httpTarget.setRequestMethod("GET");
				httpTarget.setDoInput(true);
				InputStream is = httpTarget.getInputStream();
				int i = -1;
				StringBuilder sb = new StringBuilder();
				// Each byte becomes one char, so re-encoding as ISO-8859-1 below recovers the raw
				// bytes, which are then decoded as UTF-8. For example, the bytes C3 A9 come back
				// as the single character é.
				while ((i = is.read()) != -1) {
					sb.append((char) i);
				}
				return new String(sb.toString().getBytes("iso8859-1"),
						"utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
}
