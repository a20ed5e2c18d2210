package com.fb.fbtools.libs.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that passes each request on unchanged.
 */
public class K1InterceptorData implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		// The response is returned as it comes, so the chain's result is unaffected.
		return chain.proceed(chain.request());
	}
}
