package unnamed;

/**
 * Command that opens the screen's popup keyed "LANGUAGE".
 */
final class LanguageAction3 implements Action
{
  private final MainMenu screen;

  LanguageAction3(MainMenu paramMainMenu)
  {
    this.screen = paramMainMenu;
  }

  public final void execute()
  {
    this.screen.showPopup("LANGUAGE");
  }
}
