/*
 * Empty widget that fills a square of the given size.
 */
package unnamed;

public final class SpacerItem extends Widget2
{
    public SpacerItem(final int size) {
        this.setSize(size, size);
    }
}
