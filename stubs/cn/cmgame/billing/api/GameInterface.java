// Stand-in for China Mobile's billing SDK: logs each call and answers every purchase unpaid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {

	public interface IPayCallback {
		void onResult(int state, String billingIndex, Object result);
	}

	public static void initializeApp(Activity activity) {
		Log.d("GameInterface", "initializeApp");
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.d("GameInterface", "doBilling " + billingIndex);
		callback.onResult(2, billingIndex, "unpaid");
	}
}
