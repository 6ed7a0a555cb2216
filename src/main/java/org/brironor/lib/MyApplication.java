/*
 * Sets cardId from the operator id before any activity starts, and loads the megjb native library
 * only when cardId is neither 2 nor 4.
 */
package org.brironor.lib;

import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {

	public static int cardId = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();

		cardId =IMSInfo.getIMSInfo(this.getApplicationContext()).getOperID();
		Log.d("test", "cardId:"+cardId);

		switch (cardId) {
		case 2:
		case 4:
			break;
		default:
			System.loadLibrary("megjb");
			break;
		}

		
	}

}
