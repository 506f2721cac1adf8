package com.project.http.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpSendUtil {

	/**
	 * POST params as a form body to url, and return the response body.
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String sendPostRequestByForm(String url, String params) throws Exception {
		// A new connection on each call, disconnected in the finally below.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			// params must already be form-encoded; they are written as they are, in UTF-8.
			out.write(params.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on a 4xx or 5xx status, so an error response's body is never
		// returned.
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

}
