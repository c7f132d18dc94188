/*
 * Interactive that activates, deactivates and supplies its left and right command labels.
 */
package unnamed;

public interface Menu extends Interactive {

    void activate();

    void deactivate();

    CompactString getLeftCommand();

    CompactString getRightCommand();
}
