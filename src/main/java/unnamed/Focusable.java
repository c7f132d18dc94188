/*
 * Hooks that MainMenu2 calls on its children as the selection moves and keys are pressed.
 */
package unnamed;

public interface Focusable {
    void focus();

    void blur();

    void press();
}
