/*
 * Submits a suggestion to a server and returns the server's reply as text. The title, content,
 * phone number and email are UTF-8 URL-encoded into a query string on the given address. The
 * connection is opened with method POST but sends no body. The response is decoded as UTF-8, and
 * the method returns null on failure.
 */
package com.garvavia.any.shaoyang.data.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SuggestToServer {
	/**
	 * urlAddress must have no query string of its own, because the parameters begin with ?. A
	 * phonenumber or email that is still null at this point is written as an empty value.
	 */
	public String doPost(String urlAddress,String title,String content,String phonenumber,String email) {
		try {
			title = URLEncoder.encode(title, "UTF-8");
			content =URLEncoder.encode(content, "UTF-8");
			phonenumber =URLEncoder.encode(phonenumber, "UTF-8");
			email=URLEncoder.encode(email, "UTF-8");
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		String getUrl = urlAddress+ "?title="
		+ title+"&content="+content+"&phonenumber="+(phonenumber==null?"":phonenumber)+"&email="+(email==null?"":email);
		System.out.println(getUrl);
		if (getUrl != null) {
			try {
				URL target = new URL(getUrl);
				HttpURLConnection httpTarget = (HttpURLConnection) target
						.openConnection();
				httpTarget.setRequestMethod("POST");
				httpTarget.setDoInput(true);
				InputStream is = httpTarget.getInputStream();
				int i = -1;
				StringBuilder sb = new StringBuilder();
				// Bytes are read one at a time into chars and then turned back into raw bytes
				// through ISO-8859-1. Decoding those bytes as UTF-8 keeps multi-byte characters in
				// the reply intact.
				while ((i = is.read()) != -1) {
					sb.append((char) i);
				}
				String state = new String(sb.toString().getBytes("iso8859-1"),
						"utf-8");
				System.out.println(state);
				return state;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
}
