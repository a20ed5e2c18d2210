/*
 * Callbacks a screen implements to receive request outcomes, each identified by a tag.
 */
package com.fb.fbtools.libs.http;

public interface IView {
	
	void onSuccueesData(int code,String msg,Object obj, String tag);
	
	void failData(int code,String msg,String tag);
	
	void onCompleted(String tag);
	
	void dismissDialog();

}
