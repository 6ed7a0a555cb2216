// Stand-in for the fy statistics SDK: logs each call with its arguments.
package com.fy.stat;

import android.content.Context;
import android.util.Log;

public class StatSdk {

	private static final String TAG = "StatSdk";
	private static final StatSdk instance = new StatSdk();

	public static StatSdk getInstance() {
		return instance;
	}

	public void init(Context context) {
		Log.d(TAG, "init");
	}

	public void submitPay(Context context, int money, String product, String type, String level,
			String status) {
		Log.d(TAG, "submitPay " + money + " " + product + " " + type + " " + level + " " + status);
	}

	public void submitLevel(Context context, String gunshipId, String level, String status) {
		Log.d(TAG, "submitLevel " + gunshipId + " " + level + " " + status);
	}

	public void submitProps(Context context, String gunshipId, String level, String propsId,
			String name) {
		Log.d(TAG, "submitProps " + gunshipId + " " + level + " " + propsId + " " + name);
	}

	public void close() {
		Log.d(TAG, "close");
	}
}
