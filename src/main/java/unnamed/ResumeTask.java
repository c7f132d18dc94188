/*
 * Runnable that shows the main menu's update-later note as a dialog.
 */
package unnamed;

final class ResumeTask implements Runnable
{
  private final MainMenu screen;

  ResumeTask(MainMenu screen)
  {
    this.screen = screen;
  }

  public final void run()
  {
    ScreenManager.showDialog(MainMenu.getUpdateLaterNote(this.screen));
  }
}
