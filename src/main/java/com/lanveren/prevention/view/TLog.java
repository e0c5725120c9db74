/*
 * Static logging helpers that forward to android.util.Log only while DEBUG is true, and drop any
 * call whose tag or message is null or empty.
 */
package com.lanveren.prevention.view;

import android.text.TextUtils;
import android.util.Log;

public final class TLog {
	private TLog() {
		
	}
	
	/**
	 * Private and only read in this class, so it stays true; if it were false, every method would
	 * do nothing.
	 */
	private static boolean DEBUG = true;
	private static final String LOG_TAG = "superFileLog";

	public static void e(String msg) {
		if(DEBUG && !TextUtils.isEmpty(msg))
			Log.e(LOG_TAG,""+msg);
	}
	
	public static void i(String msg) {
		if(DEBUG && !TextUtils.isEmpty(msg))
			Log.i(LOG_TAG,msg);
	}

	public static void i(String tag, String msg) {
		if(DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
			Log.i(tag,msg);
	}
	public static void d(String tag, String msg) {
		if( DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
			Log.d(tag,msg);
	}
	public static void d(String msg) {
		if( DEBUG && !TextUtils.isEmpty(msg))
			Log.d(LOG_TAG,msg);
	}
	public static void e(String tag, String msg) {
		if(  DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
			Log.e(tag,msg);
	}
}
