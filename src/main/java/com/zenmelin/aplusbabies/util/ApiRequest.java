/*
 * Describes a request to the server: its HTTP verb, a parser for the reply, mutable parameters,
 * the target URL and those parameters joined as one string.
 */
package com.zenmelin.aplusbabies.util;

import java.util.Map;

import com.zenmelin.aplusbabies.parser.ResponseParser;

public interface ApiRequest {
	public enum HttpMethod
	{
		get,
		post,
		delete;
	}
	
	HttpMethod getMethod();
	
	ResponseParser<?> getCallback();
	
	Map<String, String> getParams();

    ApiRequest addParam(String key, String value);
	
	String getUrl();
	
	String getParamString();
}
