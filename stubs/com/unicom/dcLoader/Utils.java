// Stand-in for China Unicom's billing SDK: logs each call and answers every purchase unpaid.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int result, int type, String msg);
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		Log.d("Utils", "initPayContext");
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		Log.d("Utils", "pay " + code);
		listener.PayResult(code, 2, 0, "unpaid");
	}
}
