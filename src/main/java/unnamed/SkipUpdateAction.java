package unnamed;

/**
 * Yes of the new-version dialog: opens the new version's address, skips the catalogue update and
 * returns to the previous scene.
 */
final class SkipUpdateAction implements Runnable {

	private final UpdateTask task;

	SkipUpdateAction (UpdateTask t) {
		this.task = t;
	}

	public final void run () {
		Resources.openUrl(this.task.newCatalogue.appUrl);
		ScreenManager.changeScene(ScreenManager.popScene());
	}
}
