package unnamed;

/**
 * Command that slides the main menu out with tag "HELP".
 */
final class HelpAction3 implements Action
{
  private final MainMenu screen;

  HelpAction3(MainMenu screen)
  {
    this.screen = screen;
  }

  public final void execute()
  {
    this.screen.slideOut("HELP");
  }
}
