/*
 * Menu action that starts the main menu screen's transition tagged ABOUT.
 */
package unnamed;

final class AboutAction
	implements Action {
	private final MainMenuScreen2 screen;
	
	AboutAction(MainMenuScreen2 screen){
		this.screen = screen;
	}
	
	public final void execute(){
		screen.startTransition("ABOUT");
	}
}
