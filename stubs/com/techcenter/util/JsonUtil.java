/*
 * Stand-in for the maker's own JSON utility, which can't be had here: it hands on to Jackson.
 */
package com.techcenter.util;

import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> json2Map(String json) throws Exception {
		return MAPPER.readValue(json, Map.class);
	}

}
