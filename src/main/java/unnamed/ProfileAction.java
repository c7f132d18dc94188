package unnamed;

/**
 * Command that shows the dialog built by MainMenu.createBackButton.
 */
final class ProfileAction implements Command
{
  public final void perform()
  {
    ScreenManager.showDialog(MainMenu.createBackButton());
  }
}
