package unnamed;

/**
 * Menu action that asks the menu to move to "HELP".
 */
final class HelpAction2 implements Action
{
	private final MainMenu menu;
	
	HelpAction2(MainMenu menu)
	{
		this.menu = menu;
	}
	
	public final void execute()
	{
		menu.transitionTo("HELP");
	}
}
