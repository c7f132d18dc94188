package unnamed;

/**
 * Command that opens the screen's popup keyed "HELP".
 */
final class HelpAction3 implements Command
{
  private final MainMenu screen;

  HelpAction3(MainMenu paramMainMenu)
  {
    this.screen = paramMainMenu;
  }

  public final void perform()
  {
    this.screen.showPopup("HELP");
  }
}
