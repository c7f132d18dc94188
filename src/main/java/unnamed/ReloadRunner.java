package unnamed;

/**
 * Shows the download dialog
 */

final class ReloadRunner implements Runnable {

	/**
	 * Only shows the download dialog; it does no loading itself.
	 */
	public final void run () {
		ScreenManager.showDownDialog();
	}
}
