package com.fb.fbtools.libs.http;

import rx.Subscriber;

/**
 * 
 * @param <T>
 *  
 *  Subscriber that hands a Bean response to the abstract callbacks
 *  
 */
public abstract class SubscriberHttpCallData<T> extends Subscriber<Bean<T>>{
	
    /**
	 * 请求成功的提示语，或者请求失败的提示语（后台判断）
	 * @param code
	 * @param msg 
	 * @param t
	 */
	public abstract void onSuccessData(final int code, final String msg,final T t);
	
	/**
	 * 请求出错时调用
	 * @param msg
	 * @param code
	 */
	public abstract void  onFail(String  msg,int code);

	/**
	 * 请求结束后是否需要进行其他操作
	 * 默认空
	 */
	public abstract void  onCom();

	
	/**
	 * Rx calls either onCompleted or onError, never both, so onCom does not run after a failure.
	 */
	@Override
	public void onCompleted() {
		onCom();
	}
 

	/**
	 * 出错的业务逻辑处理。
	 */
	public void onError(Throwable e) {
		// Every error is reported with code 1000. The message is the exception's message, which
		// can be null, or "" when e is null. If onFail throws, it is called again with "".
		try {
			String msg = "";
			if(null != e){
				e.printStackTrace();
				msg = e.getMessage();
				if (msg != null
						&& (msg.equals("timeout")
								|| msg.indexOf("java.net.ConnectException") > -1
								|| msg.indexOf("java.net.SocketTimeoutException") > -1
								|| msg.indexOf("failed") > -1
								|| msg.indexOf("Failed to connect to") > -1)) {
					// connection errors keep their message
				}
			}
			onFail(msg,1000);
		} catch (Exception e1) {
			onFail("",1000);
			e1.printStackTrace();
		}
	}

	
	@Override
	public void onNext(Bean<T> bean) {
		// Every Bean is passed on as success whatever its code, so the receiver must check the
		// code. Exceptions thrown here are printed and swallowed.
		try {
			/**
			 * 总是返回请求成功
			 */
			onSuccessData(bean.getCode(),bean.getMessage(),bean.data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
