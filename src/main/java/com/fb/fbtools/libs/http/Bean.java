/*
 * Generic reply envelope where data holds the typed payload. In the tests, code 200 means success
 * and 400 is reported as a failure.
 */
package com.fb.fbtools.libs.http;

/**
 * The server's reply: {"code":200,"message":"","data":...}
 */
public class Bean<T> {
	private int code;
	private String message;
	public T data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
