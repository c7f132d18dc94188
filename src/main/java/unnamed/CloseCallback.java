/*
 * On its event, takes the dialog's pending Runnable, strips the dialog's effects and children,
 * clears ScreenManager.dialog, and then runs the callback. The callback is read first because the
 * dialog reference is gone before it runs.
 */
package unnamed;

final class CloseCallback implements Listener
{
    public final void onEvent(final Widget widget) {
        final Runnable callback = ScreenManager.dialog.currentAction;
        ScreenManager.dialog.clearEffects();
        ScreenManager.dialog.removeAllChildren();
        ScreenManager.dialog = null;
        if (callback != null) {
            callback.run();
        }
    }
    
    public final void onStart() {
    }
}
