package unnamed;

/**
 * Command that opens the screen's popup keyed "HELP".
 */
final class HelpAction3 implements Action
{
  private final MainMenu screen;

  HelpAction3(MainMenu paramMainMenu)
  {
    this.screen = paramMainMenu;
  }

  public final void execute()
  {
    this.screen.showPopup("HELP");
  }
}
