/*
 * Action that asks its main menu screen to transition with the ABOUT tag.
 */
package unnamed;

final class AboutAction2 implements Action
{
    private final MainMenuScreen        screen;
    
    AboutAction2(final MainMenuScreen screen) {
        this.screen = screen;
    }
    
    public final void execute() {
        this.screen.transitionTo("ABOUT");
    }
}
