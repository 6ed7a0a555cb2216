// Stand-in for the cocos2d-x engine's GL view: queued events run at once, in place of the GL thread.
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {

	private static Cocos2dxGLSurfaceView instance;

	Cocos2dxGLSurfaceView() {
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void queueEvent(Runnable event) {
		event.run();
	}
}
