/*
 * Action that shows the exit dialog built by MainMenu.createExitDialog.
 */
package unnamed;

final class ReturnToMenuAction
	implements Action {
	public final void execute(){
		ScreenManager.showDialog
		(MainMenu.createExitDialog());
	}
}
