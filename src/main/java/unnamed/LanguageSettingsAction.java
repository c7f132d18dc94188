/*
 * Action that slides the game list screen out with the tag LANGUAGE.
 */
package unnamed;

final class LanguageSettingsAction
	implements Action {
	private final GameListScreen screen;
	
	LanguageSettingsAction(GameListScreen screen){
		this.screen = screen;
	}
	
	public final void execute(){
		screen.slideOut("LANGUAGE");
	}
}
