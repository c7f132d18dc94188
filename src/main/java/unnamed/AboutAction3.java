package unnamed;

/**
 * Command that opens the screen's popup keyed "ABOUT".
 */
final class AboutAction3 implements Action
{
  private final MainMenu screen;

  AboutAction3(MainMenu paramMainMenu)
  {
    this.screen = paramMainMenu;
  }

  public final void execute()
  {
    this.screen.showPopup("ABOUT");
  }
}
