package unnamed;

/**
 * Command that slides the main menu out with tag "ABOUT".
 */
final class AboutAction3 implements Action
{
  private final MainMenu screen;

  AboutAction3(MainMenu screen)
  {
    this.screen = screen;
  }

  public final void execute()
  {
    this.screen.slideOut("ABOUT");
  }
}
