/*
 * Runnable that shows ScreenManager's download dialog when run.
 */
package unnamed;

final class RefreshTask implements Runnable
{

    RefreshTask()
    {
    }

    public final void run()
    {
        ScreenManager.showDownDialog();
    }
}
