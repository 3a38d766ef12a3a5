/*
 * Sends a POST whose parameters travel in the query string rather than the body, and returns the
 * response stream for the caller to read and close.
 */
package com.garvavia.any.shaoyang.data.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POST请求：参数按charset编码后拼在地址的查询串上，返回服务器响应的输入流
 */
public class HttpUntils {

	public static InputStream getInputStreamByPost(String url, Map<String, String> params,
			String charset) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() == null) {
				continue;
			}
			char last = sb.charAt(sb.length() - 1);
			if (last != '?' && last != '&') {
				sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			}
			sb.append(URLEncoder.encode(param.getKey(), charset)).append('=')
					.append(URLEncoder.encode(param.getValue(), charset));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setConnectTimeout(6 * 1000);
		conn.setReadTimeout(5 * 1000);
		return conn.getInputStream();
	}
}
