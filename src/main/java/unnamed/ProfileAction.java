/*
 * When executed, shows the dialog built by MainMenu.createExitDialog.
 */
package unnamed;

final class ProfileAction implements Action
{
  public final void execute()
  {
    ScreenManager.showDialog(MainMenu.createExitDialog());
  }
}
