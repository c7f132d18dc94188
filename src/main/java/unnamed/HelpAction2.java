/*
 * Action that moves the given menu to its "HELP" screen when executed.
 */
package unnamed;

final class HelpAction2 implements Action
{
	private final MainMenuScreen menu;
	
	HelpAction2(MainMenuScreen menu)
	{
		this.menu = menu;
	}
	
	public final void execute()
	{
		menu.transitionTo("HELP");
	}
}
