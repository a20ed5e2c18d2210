/*
 * A single enum constant that holds one Gson instance shared by every caller.
 */
package com.fb.fbtools.libs.http;

import com.google.gson.Gson;

public enum HttpConfig {
	HttpConfig;

	private final Gson gson = new Gson();

	public Gson getGson() {
		return gson;
	}
}
