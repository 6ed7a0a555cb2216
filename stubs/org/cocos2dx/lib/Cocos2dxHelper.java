// Stand-in for the cocos2d-x engine's helper: logs the end of the engine and ends the process.
package org.cocos2dx.lib;

import android.os.Process;
import android.util.Log;

public class Cocos2dxHelper {

	public static void end() {
		Log.d("Cocos2dxHelper", "end");
	}

	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}
}
