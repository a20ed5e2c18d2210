/*
 * Keeps a lazily created singleton that owns one background HandlerThread and its Handler, so work
 * can be queued off the calling thread. start must run before post or postDelayed, since both
 * throw while the handler is null. destory quits the looper and clears both static references, so
 * a later start builds new ones.
 */
package com.galrodex.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.Random;

public class DodSdkEngine {
	
	private static volatile DodSdkEngine dodSdkEngine;
	private static Handler dodApiHandler;
	private static HandlerThread ht;
	private static Random random = new Random();
	/**
	 * Zero-length array used only as a lock by getInstance, post and postDelayed; start and
	 * destory do not take it.
	 */
	private static byte[] sync = new byte[0];    
	private volatile int count = 0;
	private static volatile long total = 0;
	private static volatile long total2 = 0;
	
	private DodSdkEngine() {
		DodLog.i(DodLog.TAG, "This is DodSdkEngine");
	}
	
	public static DodSdkEngine getInstance() {
		// The volatile field lets this outer check skip the lock once the instance exists, and the
		// inner check stops two racing threads from each creating one.
		if (dodSdkEngine == null) {
			synchronized (sync) {
				if (dodSdkEngine == null) {
					DodLog.i(DodLog.TAG, "dodSdkEngine is null");
					dodSdkEngine = new DodSdkEngine();
				}
			}
		}
		DodLog.i(DodLog.TAG, "dodSdkEngine is ok");
		return dodSdkEngine;
	}
	
	/**
	 * If setup throws, start tears down with destory and calls itself again. count rises on every
	 * attempt, and once it exceeds 10 inside the catch the process ends with System.exit(0).
	 */
	public synchronized Handler start() {
		count++;
		try{
			if (ht == null) {
				ht = new HandlerThread("api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);  
				ht.start();
			}
			if (dodApiHandler==null) {
				dodApiHandler = new Handler(ht.getLooper());
			} 
			// This task runs on the background thread and resets count, so count only grows across
			// start calls made before the looper reaches the task.
			dodApiHandler.post(new Runnable() {
				
				@Override
				public void run() {
					DodLog.i(DodLog.TAG, "count:->" + count);
					count = 0;
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			destory();
			if (count > 10) {
				DodLog.i(DodLog.TAG, "DodSdkEngine is over!");
				count = 0;
				System.exit(0);
			}
			start();
		}
		return dodApiHandler; 
	}
	
	public void destory(){
		try {
			if(dodApiHandler != null) {
				dodApiHandler.getLooper().quit();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			dodApiHandler = null;
			ht = null;
		}
	}
	
	public static Handler getDodApiHandler() {
		return dodApiHandler;
	}
	
	public static void post(Runnable post) {
		synchronized (sync) {
			DodLog.d(DodLog.TAG, "DodSdkEngine post was invoked totally:" + total++);
			if(dodApiHandler == null) {
				throw new RuntimeException("dodApiHandler should not be null!");
			}
			dodApiHandler.post(post);
		}
	}
	
	public static void postDelayed(Runnable post, long delayed) {
		synchronized (sync) {
			DodLog.d(DodLog.TAG, "DodSdkEngine postDelayed was invoked totally:" + total2++);
			if(dodApiHandler == null) {
				throw new RuntimeException("dodApiHandler should not be null!");
			}
			// The delay is scaled by two random values from 1 to 10, so it is 1 to 100 times the
			// request: for delayed 200 with values 3 and 4, the post waits 2400 ms.
			int radomNumb1 = random.nextInt(10) + 1;
			int radomNumb2 = random.nextInt(10) + 1;
			DodLog.d(DodLog.TAG, "radomNumb:" + radomNumb1);
			DodLog.d(DodLog.TAG, "radomNumb:" + radomNumb2);
			dodApiHandler.postDelayed(post, radomNumb1 * radomNumb2 * delayed);
		}
	}

}
