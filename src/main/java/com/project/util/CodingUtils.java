package com.project.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodings that the clients put on the wire: Base64 in the URL-safe alphabet over UTF-8 text, and
 * form URL encoding.
 */
public class CodingUtils {

	/**
	 * URL-safe alphabet with '=' padding kept; decodeBase64URL reads it back.
	 */
	public static String encodeBase64URL(String text) {
		return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decodeBase64URL(String text) {
		return new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
	}

	/**
	 * Spaces become '+', e.g. "a b&c" gives "a+b%26c".
	 */
	public static String encodeURL(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	public static String decodeURL(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

}
