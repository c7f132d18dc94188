/*
 * Action whose execute asks the held GameListScreen to slide out with the key "HELP".
 */
package unnamed;

final class HelpCommand implements Action {
    private final GameListScreen controller;

    HelpCommand(GameListScreen controller) {
        this.controller = controller;
    }

    public final void execute() {
        controller.slideOut("HELP");
    }
}
