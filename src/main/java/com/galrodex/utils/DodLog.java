/*
 * Sends log calls to android.util.Log behind one global switch that starts off, so nothing is
 * printed until enableLog(true) is called. The i, d, w and e levels each have overloads for
 * character sequences, boxed and primitive chars, booleans, byte arrays and ints, and each turns
 * its value into a string. A null object message is dropped without any output.
 */
package com.galrodex.utils;

import android.util.Log;

public class DodLog {

    /**
     * TAG is public and non-final, but Tag copies its value once at class load, so reassigning TAG
     * later does not change what Log(String) uses.
     */
    public static String TAG = "Unity";

	private static String Tag = TAG;
	private static boolean enableLog = false;
	
	public static void enableLog(boolean enable) {
		enableLog = enable;
	}

	/**
	 * Always logs at error level under the Tag captured at class load, whatever the message's real
	 * severity.
	 */
	public static void Log(String msg) {
		if (enableLog) {
			Log.e(Tag, msg);
		}
	}

	// i
	public static void i(String tag, CharSequence msg) {
		if (enableLog && msg != null) {
			Log.i(tag, msg.toString());
		}
	}

	public static void i(String tag, Character msg) {
		if (enableLog && msg != null) {
			Log.i(tag, msg.toString());
		}
	}

	public static void i(String tag, boolean msg) {
		if (enableLog) {
			Log.i(tag, msg + "");
		}
	}

	public static void i(String tag, char msg) {
		if (enableLog) {
			Log.i(tag, msg + "");
		}
	}

	public static void i(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
			Log.i(tag, new String(msg));
		}
	}

	public static void i(String tag, int msg) {
		if (enableLog) {
			Log.i(tag, msg + "");
		}
	}

	// d
	public static void d(String tag, CharSequence msg) {
		if (enableLog && msg != null) {
			Log.d(tag, msg.toString());
		}
	}

	public static void d(String tag, Character msg) {
		if (enableLog && msg != null) {
			Log.d(tag, msg.toString());
		}
	}

	public static void d(String tag, boolean msg) {
		if (enableLog) {
			Log.d(tag, msg + "");
		}
	}

	public static void d(String tag, char msg) {
		if (enableLog) {
			Log.d(tag, msg + "");
		}
	}

	public static void d(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			Log.d(tag, new String(msg));
		}
	}

	public static void d(String tag, int msg) {
		if (enableLog) {
			Log.d(tag, msg + "");
		}
	}

	// w
	public static void w(String tag, CharSequence msg) {
		if (enableLog && msg != null) {
			Log.w(tag, msg.toString());
		}
	}

	public static void w(String tag, Character msg) {
		if (enableLog && msg != null) {
			Log.w(tag, msg.toString());
		}
	}

	public static void w(String tag, boolean msg) {
		if (enableLog) {
			Log.w(tag, msg + "");
		}
	}

	public static void w(String tag, char msg) {
		if (enableLog) {
			Log.w(tag, msg + "");
		}
	}

	public static void w(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			Log.w(tag, new String(msg));
		}
	}

	public static void w(String tag, int msg) {
		if (enableLog) {
			Log.w(tag, msg + "");
		}
	}

	// e
	public static void e(String tag, Character msg) {
		if (enableLog && msg != null) {
			Log.e(tag, msg.toString());
		}
	}

	public static void e(String tag, CharSequence msg) {
		if (enableLog && msg != null) {
			Log.e(tag, msg.toString());
		}
	}

	public static void e(String tag, boolean msg) {
		if (enableLog) {
			Log.e(tag, msg + "");
		}
	}

	public static void e(String tag, char msg) {
		if (enableLog) {
			Log.e(tag, msg + "");
		}
	}

	public static void e(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			Log.e(tag, new String(msg));
		}
	}

	public static void e(String tag, int msg) {
		if (enableLog) {
			Log.e(tag, msg + "");
		}
	}

	/**
	 * Unlike the other e overloads, this one also logs the Throwable's stack trace; a null msg
	 * suppresses the output even when ex is set.
	 */
	public static void e(String tag, String msg, Throwable ex) {
		if (enableLog && msg != null) {
			Log.e(tag, msg, ex);
		}
	}
}
