/*
 * Like ReturnToMenuAction, shows MainMenu's exit dialog through ScreenManager.
 */
package unnamed;

final class ReturnToMenuAltAction
	implements Action {
	public final void execute(){
		ScreenManager.showDialog
		(MainMenu.createExitDialog());
	}
}
