package unnamed;

/**
 * Runnable that shows ScreenManager's down dialog when run.
 */
final class RefreshTask2 implements Runnable
{
  public final void run()
  {
    ScreenManager.showDownDialog();
  }
}
