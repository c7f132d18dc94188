/*
 * Action that shows the exit dialog built by MainMenu.createExitDialog.
 */
package unnamed;

final class DefaultAction implements Action
{
    public final void execute() {
        ScreenManager.showDialog(MainMenu.createExitDialog());
    }
}
