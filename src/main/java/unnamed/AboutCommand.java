/*
 * Action whose execute asks the held GameListScreen to slide out with the key "ABOUT".
 */
package unnamed;

final class AboutCommand implements Action {
    private final GameListScreen controller;

    AboutCommand(GameListScreen controller) {
        this.controller = controller;
    }

    public final void execute() {
        controller.slideOut("ABOUT");
    }
}
