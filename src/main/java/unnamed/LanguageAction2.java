/*
 * Action that asks its main menu screen to transition with the LANGUAGE tag.
 */
package unnamed;

final class LanguageAction2 implements Action
{
    private final MainMenuScreen        screen;
    
    LanguageAction2(final MainMenuScreen screen) {
        this.screen = screen;
    }
    
    public final void execute() {
        this.screen.transitionTo("LANGUAGE");
    }
}
