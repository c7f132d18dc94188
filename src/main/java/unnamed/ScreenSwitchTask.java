/*
 * Runnable that switches ScreenManager to scene 3 when run.
 */
package unnamed;

final class ScreenSwitchTask implements Runnable
{
  public final void run()
  {
    ScreenManager.changeScene(3);
  }
}
