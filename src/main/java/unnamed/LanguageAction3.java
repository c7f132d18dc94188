package unnamed;

/**
 * Command that slides the main menu out with tag "LANGUAGE".
 */
final class LanguageAction3 implements Action
{
  private final MainMenu screen;

  LanguageAction3(MainMenu screen)
  {
    this.screen = screen;
  }

  public final void execute()
  {
    this.screen.slideOut("LANGUAGE");
  }
}
