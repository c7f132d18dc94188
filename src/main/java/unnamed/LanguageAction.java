/*
 * Menu action that starts the main menu screen's transition tagged LANGUAGE.
 */
package unnamed;

final class LanguageAction
	implements Action {
	private final MainMenuScreen2 screen;
	
	LanguageAction(MainMenuScreen2 screen){
		this.screen = screen;
	}
	
	public final void execute(){
		screen.startTransition("LANGUAGE");
	}
}
