package org.brironor.lib;

/**
 * Entry points of the game's C++ side, which registers their native code.
 */
public class JavaInterface {

	/**
	 * Hands a purchase result to the game.
	 */
	public static native void GameContinue(int payPoint, boolean isSuccess, boolean isMall);
}
