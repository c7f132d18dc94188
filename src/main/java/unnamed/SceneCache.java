/*
 * Keeps a per-instance list of screens, created on the first push and dropped by clearScreens.
 * initScreens builds two shared static screens, each between a begin and an end screen-load call.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds cached screens
 */

public final class SceneCache {

	private Vector pending = null;
	public static CachedScreen menuScreen;
	public static CachedScreen gameScreen;

	public static void initScreens() {
		ScreenManager.beginScreenLoad();
		menuScreen = new CachedScreen();
		ScreenManager.endScreenLoad();
		ScreenManager.beginScreenLoad();
		gameScreen = new CachedScreen();
		ScreenManager.endScreenLoad();
	}

	public final void pushScreen(CachedScreen screen) {

		if (this.pending == null) {
			this.pending = new Vector();
		}

		this.pending.addElement(screen);
	}

	public final void pushNewScreen(int left, int top, int width, int height, int mode) {

		if (this.pending == null) {
			this.pending = new Vector();
		}

		this.pending.addElement( new CachedScreen() );
	}

	public final void clearScreens() {
		this.pending = null;
		// Asks for garbage collection right after the list is dropped.
		System.gc();
	}
}
