package unnamed;

/**
 * Runs the update task, then returns to the previous scene
 */

final class ActionRunner implements Runnable {

	private final UpdateTask target;

	ActionRunner (UpdateTask t) {
		this.target = t;
	}

	public final void run () {

		// Runs the download on this thread before returning to the popped scene.
		this.target.downloadAndApply();
		ScreenManager.changeScene(ScreenManager.popScene());
	}
}
