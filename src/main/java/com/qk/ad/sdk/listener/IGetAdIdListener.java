/*
 * Callback that receives an advertising id string through onReturn.
 */
package com.qk.ad.sdk.listener;

public interface IGetAdIdListener {
	void onReturn(String adId);
}
