/*
 * Menu action that starts the main menu screen's transition tagged HELP.
 */
package unnamed;

final class HelpAction
	implements Action {
	private final MainMenuScreen2 screen;
	
	HelpAction(MainMenuScreen2 screen){
		this.screen = screen;
	}
	
	public final void execute(){
		screen.startTransition("HELP");
	}
}
