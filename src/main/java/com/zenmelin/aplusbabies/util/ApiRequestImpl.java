/*
 * Builds server requests that carry the stored login by default. Each constructor reads the user
 * id and token through SpUtil and puts them in a fresh HashMap before any caller parameters, so a
 * later addParam with "userId" or "token" replaces them. getUrl and getParamString are derived on
 * each call from the path and the current map, so parameters added after construction still appear
 * in both.
 */
package com.zenmelin.aplusbabies.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ApiRequestImpl implements ApiRequest {

	private String path;
	private ResponseParser<?> callback;
	private Map<String, String> params=null;
	private HttpMethod method;

	/**
	 * This form always starts as GET; setMethod can change the verb afterwards.
	 */
	public ApiRequestImpl(Context context, String p, ResponseParser<?> cb) {

		params = new HashMap<String, String>();
		String userId = ""
				+ SpUtil.getInstance().getUserId(context);
		String token = SpUtil.getInstance().getUserInfo(context, "token");

		// The id is turned into a string first, so a stored -1 compares equal to "-1" and no
		// userId parameter is sent.
		if(!"-1".equals(userId) && (!this.params.containsKey("userId")))
		{
			this.addParam("userId", userId);
		}
		if (!TextUtils.isEmpty(token)){
			this.addParam("token", token);
		}

		this.path = p;
		this.callback = cb;
		method = HttpMethod.get;
	}


	public ApiRequestImpl(Context context, String path, HttpMethod method,
			ResponseParser<?> cb) {
		params = new HashMap<String, String>();
		String userId = ""
				+ SpUtil.getInstance().getUserId(context);
		String token = SpUtil.getInstance().getUserInfo(context, "token");

		if(!"-1".equals(userId))
		{
			this.addParam("userId", userId);
		}
		if (!TextUtils.isEmpty(token)){
			this.addParam("token", token);
		}
		this.path = path;
		this.callback = cb;
		this.method = method;

	}

	public void setMethod(HttpMethod m) {
		this.method = m;
	}

	public ResponseParser<?> getCallback() {
		return this.callback;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public ApiRequest addParam(String key, String value) {
		// put replaces the value of an existing key, and returning this lets calls be chained,
		// e.g. addParam("a", "1").addParam("b", "2").
		this.params.put(new String(key), value);
		return this;
	}

	public String getUrl() {
		// The path is appended to a fixed base address, and the result is passed through
		// ServerConfig.url before use.
		return ServerConfig.url("http://api.service.example/v2.1/" + this.path);
	}

	public String getParamString() {

		String p = "";
		if (this.params != null && this.params.size() >= 1) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.append(param.getKey()).append("=").append(param.getValue()).append("&");
			}
			// Each pair is written with a trailing "&" and the last one is cut off: {userId=7,
			// token=t} gives "userId=7&token=t" or "token=t&userId=7", since HashMap order is not
			// insertion order; an empty map gives "".
			p = builder.toString().substring(0, builder.toString().length() - 1);
		}
		return p;
	}

	@Override
	public HttpMethod getMethod() {
		return this.method;
	}
}
