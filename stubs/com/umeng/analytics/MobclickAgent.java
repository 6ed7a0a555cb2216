// Stand-in for Umeng's statistics SDK: logs each call with its arguments.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
		Log.d("MobclickAgent", "updateOnlineConfig");
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		Log.d("MobclickAgent", "onEvent " + eventId + " " + params);
	}
}
